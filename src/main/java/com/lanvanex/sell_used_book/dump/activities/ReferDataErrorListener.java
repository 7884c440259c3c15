package com.lanvanex.sell_used_book.dump.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvanex.sell_used_book.dump.utility.Utils;

/**
 * Dismisses the progress dialog and logs the error. The user sees no message.
 */
class ReferDataErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Utils.dismisProgressDialog();
        // Handle error
        Log.e("API Error", error.toString());
    }
}
