/*
 * Routes a click on one of the fragment's dialog buttons to a static SellBooks_Fragment entry
 * point picked by a fixed index; each path dismisses one of its dialogs.
 */
package com.lanvanex.sell_used_book.dump.fragments;

import android.view.View;

public final class SellBooksClickListener implements View.OnClickListener {
    private final int index;
    private final SellBooks_Fragment fragment;
    public SellBooksClickListener(SellBooks_Fragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0 -> SellBooks_Fragment.onSuccessCloseClicked(fragment, v);
            // Every index other than 0 ends up dismissing the bulk-sell dialog.
            default -> SellBooks_Fragment.onBulkCancelClicked(fragment, v);
        }
    }
}
