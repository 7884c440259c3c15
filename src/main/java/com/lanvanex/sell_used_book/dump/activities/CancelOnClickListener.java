/*
 * Dialog button listener that cancels the dialog, firing its cancel listener, if any, before it
 * closes.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.content.DialogInterface;

class CancelOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
