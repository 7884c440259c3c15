/*
 * Forwards a click to a static Profile_Activity handler picked by the kind code: 0 goes to
 * onLogoutClick, 1 to onPickImageClick, and any other value to onUpdateClick, each receiving the
 * stored activity and the clicked view.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.view.View;

public final class ProfileClickListener implements View.OnClickListener {
    public final int kind;
    public final Profile_Activity activity;

    public ProfileClickListener(Profile_Activity targetActivity, int kind) {
        this.kind = kind;
        this.activity = targetActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                Profile_Activity.onLogoutClick(this.activity, v);
                break;
            case 1:
                Profile_Activity.onPickImageClick(this.activity, v);
                break;
            default:
                Profile_Activity.onUpdateClick(this.activity, v);
                break;
        }
    }
}
