/*
 * Tests the sell-history screen reached from the Account tab. It checks that past orders are
 * listed with a coloured status and a total, that tapping a row opens that order's pickup screen,
 * and that an empty history shows the not-found view. open() walks the real navigation path from
 * Home_Container_Activity, and each test seeds the orders beforehand.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Store;

public class Sell_History_ActivityTest extends StandInTest {

    @Before
    public void noOrders() {
        // The orders are cleared before signIn(), so only the orders a test creates can appear.
        server.store.orders.clear();
        signIn();
    }

    /** Starts the app on the Pickups tab, goes to Account and opens Sell History. */
    private static Sell_History_Activity open() {
        // fragment_type "3" starts Home on the Pickups tab, so the helper also checks the switch
        // to Account.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Home_Container_Activity.class).putExtra("fragment_type", "3");
        Home_Container_Activity home = Robolectric.buildActivity(Home_Container_Activity.class, intent).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.home_bottom_nav_view)).setSelectedItemId(R.id.home_account);
        // Selecting a tab commits a fragment transaction, and idling the looper lets it finish
        // before the Account card is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        home.findViewById(R.id.af_gotoSellHistory).performClick();
        // Sell_History_Activity is built from the exact intent the card started, so the extras it
        // receives are the ones the app sends.
        return Robolectric.buildActivity(Sell_History_Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pastOrdersAreListedAndOpenTheirPickup() {
        Store.Order cancelled = server.store.openOrder("1", true);
        server.store.addBook(cancelled, "9788190000017");
        cancelled.status = "Cancelled";
        // A second order is opened with no books and left at its default status. The wait for
        // exactly one entry shows it is not part of the history.
        server.store.openOrder("1", true);
        Sell_History_Activity history = open();
        waitUntil(() -> history.history.size() == 1);
        RecyclerView list = history.historyRecyclerView;
        // The RecyclerView creates no child rows until it is measured and laid out, so it is given
        // a 1080 px width and up to 2000 px of height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        TextView status = list.getChildAt(0).findViewById(R.id.status_VIEw);
        assertEquals("Cancelled", status.getText().toString());
        // A Cancelled status is drawn in theme_red.
        assertEquals(ContextCompat.getColor(history, R.color.theme_red), status.getCurrentTextColor());
        // The total is the ₹60 of the one book added to the cancelled order.
        assertEquals("₹ 60", ((TextView) list.getChildAt(0).findViewById(R.id.total_amnt)).getText().toString());

        list.getChildAt(0).performClick();
        Intent pickup = shadowOf(history).getNextStartedActivity();
        assertEquals(Pick_Up_Activity.class.getName(), pickup.getComponent().getClassName());
        assertEquals(cancelled.id, pickup.getStringExtra("order_id"));
    }

    @Test
    public void noPastOrdersShowsTheNotFoundView() {
        Sell_History_Activity history = open();
        waitUntil(() -> history.notFoundLayout.getVisibility() == View.VISIBLE);
        // With no past orders, the list is hidden with GONE as the not-found view appears.
        assertEquals(View.GONE, history.historyRecyclerView.getVisibility());
    }
}
