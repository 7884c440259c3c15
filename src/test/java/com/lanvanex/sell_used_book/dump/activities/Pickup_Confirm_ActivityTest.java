/*
 * Drives a UPI payout through Select_Payment_Method_Activity and then opens the confirmation
 * screen it starts. The test checks the order id, amount, mode, date and name on that screen, that
 * the label button opens WebViewActivity with the order's label_img, and that the done button goes
 * home and finishes.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

public class Pickup_Confirm_ActivityTest extends StandInTest {

    /**
     * Reads a TextView on the confirmation screen by id.
     */
    private static String text(Pickup_Confirm_Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmedUpiPayoutShowsTheReceiptAndTheLabelAndGoesHome() {
        signIn();
        server.store.users.get("1").put("upi_detail", "asha.rao@okbank");
        // The store's user record and the static upi_detail field are set to the same id, so both
        // sources agree.
        Add_Pick_Up_Details_Activity.upi_detail = "asha.rao@okbank";
        Store.Order order = Select_Payment_Method_ActivityTest.pendingOrder();
        // A data: URL as label_img lets the test compare the WebView intent's url extra with
        // nothing downloaded.
        order.info.put("label_img", "data:text/html,Label");
        Select_Payment_Method_Activity payout = Select_Payment_Method_ActivityTest.open(order, "0", "asha.rao@okbank");
        // Mode position 1, followed by the negative button of its dialog, picks UPI with the id
        // already on file.
        Select_Payment_Method_ActivityTest.tapMode(payout, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        payout.continueButton.performClick();
        waitUntil(() -> shadowOf(payout).peekNextStartedActivity() != null);

        // Builds the confirmation screen from the intent the payout screen started, since
        // Robolectric launches nothing itself.
        Pickup_Confirm_Activity activity = Robolectric.buildActivity(Pickup_Confirm_Activity.class, shadowOf(payout).getNextStartedActivity()).setup().get();
        assertEquals("OrderID: " + order.id, text(activity, R.id.order_id_TV));
        assertEquals("You get: ₹ 60", text(activity, R.id.final_amount_TV));
        assertEquals("Payment mode: UPI", text(activity, R.id.payment_mode_TV));
        // The pickup date is shown as day-month-year.
        assertEquals("20-12-2026", text(activity, R.id.pickup_date_TV));
        assertEquals("Asha Rao", text(activity, R.id.name_TV));

        View label = activity.findViewById(R.id.label_btn);
        assertEquals(View.VISIBLE, label.getVisibility());
        label.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("data:text/html,Label", page.getStringExtra("url"));

        activity.findViewById(R.id.done_btn).performClick();
        assertEquals(Home_Container_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
