/*
 * Builds a Volley POST that asks the address-book endpoint to delete one address. It sends a fixed
 * "delete" type, the default flag and the address id as form fields, each passed through
 * Utils.encryptedValue, and sends the app token as a header. Volley calls getParams and getHeaders
 * when it sends the request.
 */
package com.lanvanex.sell_used_book.dump.activities;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import java.util.HashMap;
import java.util.Map;

class DeleteAddressRequest extends StringRequest {
    private final int defaultAddress;
    private final String addressId;

    public DeleteAddressRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, int defaultAddress, String addressId) {
        super(Request.Method.POST, url, listener, errorListener);
        this.defaultAddress = defaultAddress;
        this.addressId = addressId;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", Utils.encryptedValue("delete"));
        // The int flag becomes decimal text before encoding, so 1 is sent as "1".
        params.put("default_address", Utils.encryptedValue(defaultAddress + ""));
        params.put("address_id", Utils.encryptedValue(addressId));
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", MyApplication.getToken());
        return headers;
    }
}
