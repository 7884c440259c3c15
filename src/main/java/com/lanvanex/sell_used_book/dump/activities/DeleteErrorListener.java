/*
 * Ignores delete-request errors, so a failed delete leaves the shown list unchanged.
 */
package com.lanvanex.sell_used_book.dump.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DeleteErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
