/*
 * Routes one View click to one of nine static handlers on Account_Fragment, picked by the index
 * fixed at construction, so one listener class can serve many views with no per-view anonymous
 * class.
 */
package com.lanvanex.sell_used_book.dump.fragments;

import android.view.View;

public final class AccountClickListener implements View.OnClickListener {
    private final int index;
    private final Account_Fragment fragment;
    public AccountClickListener(Account_Fragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0 -> Account_Fragment.onProfileClick(fragment, v);
            case 1 -> Account_Fragment.onProfileEditClick(fragment, v);
            case 2 -> Account_Fragment.onProfileViewClick(fragment, v);
            case 3 -> Account_Fragment.onAddressClick(fragment, v);
            case 4 -> Account_Fragment.onSellHistoryClick(fragment, v);
            case 5 -> Account_Fragment.onScheduleClick(fragment, v);
            case 6 -> Account_Fragment.onMyBooksClick(fragment, v);
            case 7 -> Account_Fragment.onReferEarnClick(fragment, v);
            // Any index outside 0 to 7, negative ones included, falls through to onSettingsClick.
            default -> Account_Fragment.onSettingsClick(fragment, v);
        }
    }
}
