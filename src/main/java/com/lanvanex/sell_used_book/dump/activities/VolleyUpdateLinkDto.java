package com.lanvanex.sell_used_book.dump.activities;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * POST form request to the user-profile URL that sets the lanvanex account link: type "update"
 * and sell_book_link as the link state, both through Utils.encryptedValue. The caller supplies
 * the token header.
 */
class VolleyUpdateLinkDto extends StringRequest {
    private final int linkStatus;

    public VolleyUpdateLinkDto(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int linkStatus) {
        super(Request.Method.POST, url, listener, errorListener);
        this.linkStatus = linkStatus;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", Utils.encryptedValue("update"));
        // The int is sent as its decimal text, e.g. 1 becomes "1", before encryption.
        params.put("sell_book_link", Utils.encryptedValue(linkStatus + ""));
        return Utils.EncryptParams(params);
    }
}
