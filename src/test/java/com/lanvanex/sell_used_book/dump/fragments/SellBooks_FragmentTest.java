/*
 * Tests the Sell tab of the home screen: the typed-ISBN and scan buttons, the pending-order card
 * with its resume and delete actions, the bulk-sell form's checks, and reloads on activity
 * restart. Each test clears orders, grants camera and notification permissions, then openSellTab
 * signs in, builds the activity through a kept controller and selects the Sell item. Tests read
 * the fragment's public view fields directly and wait on server replies with waitUntil or
 * repliesArrive. Several tests set server.failing after the card is shown so only the later
 * requests are affected, then check that the order survives.
 */
package com.lanvanex.sell_used_book.dump.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanvanex.sell_used_book.dump.AddScan;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.activities.Home_Container_Activity;
import com.lanvanex.sell_used_book.dump.activities.Sell_your_books;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

public class SellBooks_FragmentTest extends StandInTest {
    private Home_Container_Activity home;
    /**
     * Kept so the restart tests can drive the same activity through pause, stop, restart, start
     * and resume.
     */
    private ActivityController<Home_Container_Activity> controller;

    @Before
    public void noOrders() {
        server.store.orders.clear();
        // The scan button is then pressed with camera permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, "android.permission.POST_NOTIFICATIONS");
    }

    /** The signed-in user's home screen, then its Sell tab. */
    private SellBooks_Fragment openSellTab() {
        signIn();
        controller = Robolectric.buildActivity(Home_Container_Activity.class).setup();
        home = controller.get();
        ((BottomNavigationView) home.findViewById(R.id.home_bottom_nav_view)).setSelectedItemId(R.id.home_sell_book);
        // Runs the fragment transaction queued by selecting the tab so findFragmentById returns
        // the Sell fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (SellBooks_Fragment) home.getSupportFragmentManager().findFragmentById(R.id.tempLayout);
    }

    /**
     * An open order for user "1" holding two books, which the tab shows as its pending card.
     */
    private static Store.Order pendingOrder() {
        Store.Order order = server.store.openOrder("1", true);
        server.store.addBook(order, "9788190000017");
        server.store.addBook(order, "9788190000024");
        return order;
    }

    @Test
    public void typedIsbnAndScanOpenTheirScreens() {
        SellBooks_Fragment tab = openSellTab();
        // The spaces around the ISBN are trimmed before it is sent on, as the isbn extra shows.
        tab.searchInput.setText(" 9788190000017 ");
        tab.getView().findViewById(R.id.submit_scan).performClick();
        Intent sell = shadowOf(home).getNextStartedActivity();
        assertEquals(Sell_your_books.class.getName(), sell.getComponent().getClassName());
        assertEquals("9788190000017", sell.getStringExtra("isbn"));

        tab.getView().findViewById(R.id.scan).performClick();
        // Peeking leaves the intent queued, so the getNextStartedActivity below still reads it.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(AddScan.class.getName(), scan.getComponent().getClassName());
        // No pending order exists, so the scan screen gets an empty order id and the not-found
        // view stays shown.
        assertEquals("", scan.getStringExtra("order_id"));
        assertEquals(View.VISIBLE, tab.notFoundLayout.getVisibility());
        assertEquals(View.GONE, tab.pendingLayout.getVisibility());
    }

    @Test
    public void pendingOrderCardResumesAndDeletes() {
        Store.Order order = pendingOrder();
        SellBooks_Fragment tab = openSellTab();
        waitUntil(() -> tab.pendingLayout.getVisibility() == View.VISIBLE);
        assertEquals("2 Books Added", tab.totalBookCountView.getText().toString());
        // The total comes from the server's prices for the two books.
        assertEquals("₹130", tab.totalAmountView.getText().toString());
        assertFalse(tab.lastDateView.getText().toString().isEmpty());

        // Tapping the card resumes the order, passing from "card_click" and its id.
        tab.cardLayout.performClick();
        Intent resume = shadowOf(home).getNextStartedActivity();
        assertEquals("card_click", resume.getStringExtra("from"));
        assertEquals(order.id, resume.getStringExtra("orderId"));

        tab.deleteButton.performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove All Items", shadowOf(ask).getTitle().toString());
        // Confirming deletes the order on the server; the tab is then replaced by a new fragment
        // instance showing the not-found view.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.store.orders.containsKey(order.id));
        SellBooks_Fragment fresh = (SellBooks_Fragment) home.getSupportFragmentManager().findFragmentById(R.id.tempLayout);
        // Reference comparison: the old fragment must have been swapped out, not refreshed in
        // place.
        assertTrue(fresh != tab);
        assertEquals(View.VISIBLE, fresh.notFoundLayout.getVisibility());
    }

    @Test
    public void bulkSellRequestIsCheckedThenSent() {
        pendingOrder();
        SellBooks_Fragment tab = openSellTab();
        waitUntil(() -> tab.pendingLayout.getVisibility() == View.VISIBLE);
        tab.bulkSellTextView.performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        EditText estimate = form.findViewById(R.id.bulk_EstimatedBook);
        EditText pincode = form.findViewById(R.id.bulk_Pincode);
        EditText comment = form.findViewById(R.id.bulk_comment);
        View submit = form.findViewById(R.id.bulk_Submit);

        // The minimum is 30, so 29 is rejected with an error on the estimate field.
        estimate.setText("29");
        submit.performClick();
        assertEquals("Minimum quantity 30 or greater", estimate.getError().toString());
        estimate.setText("45");
        // A pincode beginning with 0 is rejected even though it has six digits.
        pincode.setText("012345");
        submit.performClick();
        assertEquals("Invalid Pincode", pincode.getError().toString());
        pincode.setText("110001");
        // A comment with angle brackets is submitted first with no assertion; the form is then
        // resubmitted with plain text.
        comment.setText("Call <after> six");
        submit.performClick();
        comment.setText("Call after six");
        submit.performClick();
        // Waits until a newer dialog than the form is showing, which is the success dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != form);
        assertFalse(form.isShowing());
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.success_message_View)).getText().toString();
        // The success text echoes the request number, the estimated count 45 and the pincode.
        assertTrue(message, message.contains("request #1 to sell about 45 books from pincode 110001"));
    }

    @Test
    public void aCutConnectionLeavesThePendingOrder() {
        Store.Order order = pendingOrder();
        SellBooks_Fragment tab = openSellTab();
        waitUntil(() -> tab.pendingLayout.getVisibility() == View.VISIBLE);
        // Set only after the card is shown, so only the delete and bulk requests are affected; the
        // order must still exist afterwards.
        server.failing = -1;
        tab.deleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        tab.bulkSellTextView.performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.bulk_EstimatedBook)).setText("45");
        ((EditText) form.findViewById(R.id.bulk_Pincode)).setText("110001");
        ((EditText) form.findViewById(R.id.bulk_comment)).setText("Call after six");
        form.findViewById(R.id.bulk_Submit).performClick();
        waitUntil(() -> server.quietFor(500));
        assertTrue(server.store.orders.containsKey(order.id));
    }

    @Test
    public void reloadingOnRestartLeavesNoObserverOnTheActivity() {
        pendingOrder();
        SellBooks_Fragment tab = openSellTab();
        waitUntil(() -> tab.pendingLayout.getVisibility() == View.VISIBLE);
        // Counted before the restart and compared after its reload, so reloading must not add
        // lifecycle observers to the activity.
        int observers = ((LifecycleRegistry) home.getLifecycle()).getObserverCount();
        controller.pause().stop().restart().start().resume();
        repliesArrive();
        assertEquals(observers, ((LifecycleRegistry) home.getLifecycle()).getObserverCount());
    }

    @Test
    public void emptyRepliesLeaveTheFormTheCardAndTheNotFoundView() {
        Store.Order order = pendingOrder();
        SellBooks_Fragment tab = openSellTab();
        waitUntil(() -> tab.pendingLayout.getVisibility() == View.VISIBLE);
        // With server.failing at 200 the asserted outcome is: the form stays open, the order
        // survives delete, and a restart leaves the not-found view shown.
        server.failing = 200;
        tab.bulkSellTextView.performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.bulk_EstimatedBook)).setText("45");
        ((EditText) form.findViewById(R.id.bulk_Pincode)).setText("110001");
        form.findViewById(R.id.bulk_Submit).performClick();
        repliesArrive();
        assertTrue(form.isShowing());
        // Closes the form before the delete is tried.
        form.findViewById(R.id.bulk_Cancel).performClick();

        tab.deleteButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        repliesArrive();
        assertTrue(server.store.orders.containsKey(order.id));

        // The restart reloads the tab; the same fragment instance then shows the not-found view.
        controller.pause().stop().restart().start().resume();
        repliesArrive();
        assertEquals(View.VISIBLE, tab.notFoundLayout.getVisibility());
    }
}
