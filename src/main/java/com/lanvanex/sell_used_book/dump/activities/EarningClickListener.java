/*
 * Forwards a click on a My_Earning_Activity screen to one of its static handlers, passing the
 * stored activity and the clicked view; the kind chosen at construction fixes which handler runs
 * for the listener's whole lifetime.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.view.View;

/**
 * Listener routed by kind: 0 goes to handleBackClick, and every other value goes to
 * dismissHistoryDialog.
 */
public final class EarningClickListener implements View.OnClickListener {
    public final int kind;
    public final My_Earning_Activity activity;

    public EarningClickListener(My_Earning_Activity targetActivity, int kind) {
        this.kind = kind;
        this.activity = targetActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                My_Earning_Activity.handleBackClick(this.activity, v);
                break;
            default:
                My_Earning_Activity.dismissHistoryDialog(this.activity, v);
                break;
        }
    }
}
