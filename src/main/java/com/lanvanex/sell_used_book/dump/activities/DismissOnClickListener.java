/*
 * Dialog button listener that only dismisses the dialog, skipping the cancel callback that
 * cancel() would fire.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
