package com.lanvanex.sell_used_book.dump.activities;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvanex.sell_used_book.dump.utility.Utils;

/**
 * Dismisses the progress dialog, logs the error and shows the no-internet view with its Retry.
 */
class ReferDataErrorListener implements Response.ErrorListener {
    private final View noInternetLayout;

    ReferDataErrorListener(View noInternetLayout) {
        this.noInternetLayout = noInternetLayout;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Utils.dismisProgressDialog();
        // Handle error
        Log.e("API Error", error.toString());
        noInternetLayout.setVisibility(View.VISIBLE);
    }
}
