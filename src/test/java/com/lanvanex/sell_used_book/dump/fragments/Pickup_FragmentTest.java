/*
 * Tests the Pickups tab, opened through Home_Container_Activity with fragment_type "3". Before
 * each test the order store is emptied and refilled with three booked orders of different statuses
 * plus one order left open, which the list must not show. Tests read the fragment's pickupLabels,
 * filterSpinner and notFoundLayout fields directly and poll with waitUntil while server replies
 * arrive. The list test also checks that changing the filter adds no lifecycle observers to the
 * activity.
 */
package com.lanvanex.sell_used_book.dump.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.activities.Home_Container_Activity;
import com.lanvanex.sell_used_book.dump.activities.Pick_Up_Activity;
import com.lanvanex.sell_used_book.dump.model.PickupLabelModel;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.Store;

public class Pickup_FragmentTest extends StandInTest {

    private Home_Container_Activity home;
    /**
     * Kept so assertions can compare order ids against the rows shown and the intent started.
     */
    private Store.Order approved, pending;

    @Before
    public void pickups() {
        // Cleared first so orders left by other tests cannot change the expected count of three.
        server.store.orders.clear();
        signIn();
        booked("Cancelled", "2026-03-01");
        approved = booked("Approved", "2026-01-01");
        pending = booked("Pending", "2026-02-01");
        // An order left open; the list test expects only the three booked ones, and
        // noPickupsShowsTheNotFoundView keeps only open orders yet expects the empty view.
        server.store.openOrder("1", true);
    }

    /**
     * Books one ISBN into a new order for user "1" and fills the status and info fields that a
     * pickup row shows.
     */
    private static Store.Order booked(String status, String generated) {
        Store.Order o = server.store.openOrder("1", true);
        server.store.addBook(o, "9788190000017");
        o.status = status;
        o.info.put("pickup_generated_date", generated);
        o.info.put("pickup_date", "2026-12-20");
        o.info.put("time_slot", "10 AM - 1 PM");
        return o;
    }

    private Pickup_Fragment open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Home_Container_Activity.class).putExtra("fragment_type", "3");
        home = Robolectric.buildActivity(Home_Container_Activity.class, intent).setup().get();
        return (Pickup_Fragment) home.getSupportFragmentManager().findFragmentById(R.id.tempLayout);
    }

    /**
     * Joins the rows' statuses in list order, giving for example "Pending,Approved,Cancelled".
     */
    private static String statuses(Pickup_Fragment fragment) {
        List<String> list = new ArrayList<>();
        for (Object row : fragment.pickupLabels) {
            list.add(((PickupLabelModel) row).getStatus());
        }
        return String.join(",", list);
    }

    /**
     * Measures and lays out the list at width 1080 and at most height 2000 so RecyclerView creates
     * its rows; without this getChildAt(0) returns null.
     */
    private static View firstRow(Pickup_Fragment fragment) {
        View list = fragment.getView().findViewById(R.id.pf_recView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return ((android.view.ViewGroup) list).getChildAt(0);
    }

    /**
     * Depth-first search for any TextView whose text equals the given text exactly; finds messages
     * not held in a fragment field.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void listsPickupsSortsThemAndOpensOne() {
        Pickup_Fragment fragment = open();
        waitUntil(() -> fragment.pickupLabels.size() == 3);
        // Insertion order was Cancelled, Approved, Pending, so this order comes from the
        // fragment's own sorting.
        assertEquals("Pending,Approved,Cancelled", statuses(fragment));
        View first = firstRow(fragment);
        assertEquals("Order ID : SB" + pending.id, ((TextView) first.findViewById(R.id.pickup_id)).getText().toString());
        // Built from pickup_date followed by the time slot in parentheses.
        assertEquals("2026-12-20, (10 AM - 1 PM)", ((TextView) first.findViewById(R.id.pickup_date_view)).getText().toString());

        // Counted before the filter changes and compared after, so reloading on a filter change
        // must leave no extra observer on the activity.
        int observers = ((LifecycleRegistry) home.getLifecycle()).getObserverCount();
        fragment.filterSpinner.setSelection(1);
        waitUntil(() -> statuses(fragment).equals("Cancelled,Pending,Approved"));
        fragment.filterSpinner.setSelection(2);
        waitUntil(() -> statuses(fragment).equals("Approved,Cancelled,Pending"));
        assertEquals(observers, ((LifecycleRegistry) home.getLifecycle()).getObserverCount());

        // After filter 2 the first row is the approved order, so the click must open its id with
        // from_pickupg set.
        first = firstRow(fragment);
        first.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Pick_Up_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(approved.id, next.getStringExtra("order_id"));
        assertTrue(next.getBooleanExtra("from_pickupg", false));
    }

    @Test
    public void noPickupsShowsTheNotFoundView() {
        // Keeps only open orders, so the server has no pickup to list.
        server.store.orders.values().removeIf(o -> !o.status.equals("open"));
        Pickup_Fragment fragment = open();
        waitUntil(() -> fragment.notFoundLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.pf_recView).getVisibility());
    }

    @Test
    public void offlineSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the tab report being offline instead of asking the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        waitUntil(() -> shows(home.getWindow().getDecorView(), "No internet connection!"));
    }

    @Test
    public void aCutConnectionClosesTheProgressDialog() {
        // With server.failing at -1 the request does not succeed; the progress dialog must still
        // be closed.
        server.failing = -1;
        open();
        waitUntil(() -> !Utils.isProgressDialogShowing());
    }
}
