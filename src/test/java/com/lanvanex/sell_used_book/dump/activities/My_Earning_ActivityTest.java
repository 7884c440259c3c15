/*
 * Tests the My Earnings screen, opened from the account card. Orders are seeded in the server
 * store, and the screen lists pickups with their amount, payment mode and status. The status
 * history dialog and the back button are checked too. A directly built MyEarningAdapter then
 * checks that rebinding a recycled holder shows its status view again.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.adapter.MyEarningAdapter;
import com.lanvanex.sell_used_book.dump.model.MyEarningModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.Store;

public class My_Earning_ActivityTest extends AccountCardTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachPickupShowsItsEarningAndStatusHistory() {
        Store.Order approved = server.store.openOrder("1", true);
        server.store.addBook(approved, "9788190000017");
        approved.status = "Approved";
        approved.info.put("payment_mode", "UPI");
        approved.info.put("pickup_generated_date", "2026-12-01 10:00:00");
        Store.Order paid = server.store.openOrder("1", true);
        server.store.addBook(paid, "9788190000024");
        paid.status = "Completed";
        paid.info.put("payment_mode", "Bank Account");
        paid.info.put("pickup_generated_date", "2026-11-20 09:30:00");
        paid.info.put("payment_time", "2026-11-28");
        // A third order gets a book but keeps its default status. Only the Approved and Completed
        // orders are expected in the list.
        server.store.addBook(server.store.openOrder("1", true), "9788190000031");

        My_Earning_Activity earning = openFromCard(My_Earning_Activity.class, R.id.af_gotoRefer_Earn).get();
        assertEquals("My Earnings", title(earning));
        RecyclerView list = earning.findViewById(R.id.earning_recycler);
        // Rows are filled in after the server responds, so the test waits for exactly two.
        waitUntil(() -> list.getChildCount() == 2);
        View pending = list.getChildAt(0);
        assertEquals(approved.id, text(pending, R.id.earn_pickup_id));
        assertEquals("₹60", text(pending, R.id.earn_AmountTv));
        assertEquals("UPI", text(pending, R.id.earn_payment_mode_TV));
        assertEquals("Payment pending", text(pending, R.id.earn_status_Tv));
        // The payment date row is hidden while payment is pending and shown once it is done.
        assertEquals(View.GONE, pending.findViewById(R.id.payment_date_View).getVisibility());
        View done = list.getChildAt(1);
        assertEquals("₹70", text(done, R.id.earn_AmountTv));
        assertEquals("Payment done", text(done, R.id.earn_status_Tv));
        assertEquals(ContextCompat.getColor(earning, R.color.green), ((TextView) done.findViewById(R.id.earn_status_Tv)).getCurrentTextColor());
        assertEquals("2026-11-28", text(done, R.id.earn_payment_date));

        done.findViewById(R.id.earnStatusView).performClick();
        AlertDialog history = (AlertDialog) ShadowDialog.getLatestDialog();
        // The history lists each step on its own line, using the completed order's pickup date,
        // payment mode and payment time.
        assertEquals("Pickup booked 2026-11-20 09:30:00\nPayout confirmed Bank Account\nBooks received\nPayment done on 2026-11-28",
                ((TextView) history.findViewById(android.R.id.message)).getText().toString());
        history.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(history.isShowing());
        // Two models for a standalone adapter: the first has an empty fifth field and the second
        // has "Payment pending". Both are bound into one holder in turn.
        MyEarningAdapter rows = new MyEarningAdapter(earning, List.of(new MyEarningModel("60", "SB1", "", "UPI", "", "", ""),
                new MyEarningModel("70", "SB2", "", "UPI", "Payment pending", "", "")), null);
        MyEarningAdapter.MyViewHolder recycled = rows.onCreateViewHolder(list, 0);
        rows.onBindViewHolder(recycled, 0);
        rows.onBindViewHolder(recycled, 1);
        // After the second bind, statusView must be visible, whatever the first bind did to the
        // recycled holder.
        assertEquals(View.VISIBLE, recycled.statusView.getVisibility());
        // The back button lives in the action bar's custom view, and clicking it finishes the
        // activity.
        earning.getSupportActionBar().getCustomView().findViewById(R.id.back_button).performClick();
        assertTrue(earning.isFinishing());
    }
}
