/*
 * Routes a click to one of six static screen handlers chosen by the kind code given at
 * construction, casting target to the type that handler expects, so kind and target must be
 * created as a matching pair.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.app.Dialog;
import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Any kind outside 0 to 4 falls to the VideoPlayer close handler; a target of the wrong
        // type throws ClassCastException at the cast.
        switch (this.kind) {
            case 0:
                Add_My_Books.onBackClicked((Add_My_Books) this.target, v);
                break;
            case 1:
                Home_Container_Activity.dismissFaqDialog((Dialog) this.target, v);
                break;
            case 2:
                Pick_Up_Activity.handleBackClick((Pick_Up_Activity) this.target, v);
                break;
            case 3:
                Pickup_Confirm_Activity.handleViewClick((Pickup_Confirm_Activity) this.target, v);
                break;
            case 4:
                Schedule_Pickup_Activity.handleBackClick((Schedule_Pickup_Activity) this.target, v);
                break;
            default:
                VideoPlayer.handleCloseClick((VideoPlayer) this.target, v);
                break;
        }
    }
}
