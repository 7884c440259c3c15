/*
 * Tests the order screen where books are added by ISBN. It covers totals as lookups arrive, the
 * two-book minimum and duplicate refusal, quantity and removal controls on an order opened from a
 * card, reloading when the screen returns to the foreground, and the rejected, unknown, offline
 * and failing lookup paths. fromSellTab() reaches the screen through Home's Sell tab, search()
 * types into the static search field and submits, and row() and confirm() drive the list rows and
 * their alert dialogs. The tall @Config keeps every row laid out, so row() can find a view holder
 * for each position.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.adapter.Book_List_Adapter;
import com.lanvanex.sell_used_book.dump.fragments.SellBooks_Fragment;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** A tall screen, so that every row of an order is laid out. */
@Config(qualifiers = "h1200dp")
public class Sell_your_booksTest extends StandInTest {

    @Before
    public void noOrders() {
        server.store.orders.clear();
        // Camera and notification permissions are granted up front, so no permission prompt comes
        // between a click and the screen the test expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, "android.permission.POST_NOTIFICATIONS");
        signIn();
    }

    /** Home, its Sell tab, an ISBN typed there: the order screen as the tab opens it. */
    private static Sell_your_books fromSellTab(String isbn) {
        Home_Container_Activity home = Robolectric.buildActivity(Home_Container_Activity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.home_bottom_nav_view)).setSelectedItemId(R.id.home_sell_book);
        shadowOf(Looper.getMainLooper()).idle();
        // The Sell tab's fragment is taken from the tempLayout container once the tab switch has
        // been idled through.
        SellBooks_Fragment tab = (SellBooks_Fragment) home.getSupportFragmentManager().findFragmentById(R.id.tempLayout);
        tab.searchInput.setText(isbn);
        tab.getView().findViewById(R.id.submit_scan).performClick();
        return Robolectric.buildActivity(Sell_your_books.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static void search(Sell_your_books sell, String isbn) {
        // searchEditText is static, so it is reached through the class rather than the instance.
        Sell_your_books.searchEditText.setText(isbn);
        sell.submitScanButton.performClick();
    }

    private static Book_List_Adapter.ViewHolder row(Sell_your_books sell, int position) {
        // findViewHolderForAdapterPosition returns null for a position that isn't laid out, which
        // is why the class asks for a tall screen.
        return (Book_List_Adapter.ViewHolder) sell.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static void confirm(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is checked before pressing the positive button, so the test confirms the
        // dialog it expects and not whichever dialog came last.
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void lookedUpBooksFillTheOrderAndSellGoesOn() {
        Sell_your_books sell = fromSellTab("9788190000017");
        waitUntil(() -> sell.addedBookBeanList.size() == 1);
        assertEquals("1", sell.totalQuantityView.getText().toString());
        assertEquals("₹ 60", sell.totalAmountView.getText().toString());
        sell.sellBookButton.performClick();
        // With one book on the order, Sell refuses with the two-book minimum.
        assertEquals("Add at least 2 books to book a pickup.", ShadowToast.getTextOfLatestToast());

        search(sell, "9788190000024");
        waitUntil(() -> sell.addedBookBeanList.size() == 2);
        // The second ISBN brings the total from ₹60 to ₹130, so that book adds ₹70.
        assertEquals("₹ 130", sell.totalAmountView.getText().toString());
        search(sell, "9788190000017");
        waitUntil(() -> "This book is already added".equals(ShadowToast.getTextOfLatestToast()));
        // Searching an ISBN already on the order raises a toast and leaves the quantity at 2.
        assertEquals("2", sell.totalQuantityView.getText().toString());

        sell.sellBookButton.performClick();
        assertEquals(Add_Pick_Up_Details_Activity.class.getName(), shadowOf(sell).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardOrderChangesQuantitiesAndReloadsOnReturn() {
        Store.Order order = server.store.openOrder("1", true);
        // The first book starts at quantity 8 and the second at 1, so the total quantity starts at
        // 9.
        server.store.addBook(order, "9788190000017").put("quantity", "8");
        server.store.addBook(order, "9788190000024");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Sell_your_books.class)
                .putExtra("from", "card_click").putExtra("orderId", order.id);
        ActivityController<Sell_your_books> controller = Robolectric.buildActivity(Sell_your_books.class, intent).setup();
        Sell_your_books sell = controller.get();
        waitUntil(() -> sell.recyclerView.getChildCount() == 2);

        row(sell, 0).max_IV.performClick();
        // Plus raises the first row to 9 and the total to 10. At that point the "Book Limit Alert"
        // dialog appears and is accepted.
        waitUntil(() -> "10".equals(sell.totalQuantityView.getText().toString()));
        confirm("Book Limit Alert");

        row(sell, 0).min_IV.performClick();
        waitUntil(() -> "9".equals(sell.totalQuantityView.getText().toString()));
        // Minus takes the total back to 9, and the row shows 8 again.
        assertEquals("8", row(sell, 0).QUNTITY_TV.getText().toString());
        // Minus on a row at quantity 1 asks "Remove Item" instead of going to 0.
        row(sell, 1).min_IV.performClick();
        confirm("Remove Item");
        waitUntil(() -> sell.recyclerView.getChildCount() == 1);
        row(sell, 0).DELETE_IV.performClick();
        confirm("Remove Item");
        waitUntil(() -> sell.addedBookBeanList.isEmpty());
        sell.sellBookButton.performClick();
        // Once every book is removed, Sell refuses with a different message from the two-book
        // minimum.
        assertEquals("Add books to sell", ShadowToast.getTextOfLatestToast());

        server.store.addBook(order, "9788190000031");
        // The book is added on the server while the screen is in the background, and cycling
        // through stop, restart and resume reloads the order: one book totalling ₹120.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> sell.addedBookBeanList.size() == 1);
        assertEquals("₹ 120", sell.totalAmountView.getText().toString());
    }

    @Test
    public void rejectedUnknownAndOfflineLookups() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Sell_your_books.class).putExtra("isbn", "9788190000062");
        Sell_your_books sell = Robolectric.buildActivity(Sell_your_books.class, intent).setup().get();
        // The wait also needs textTitle, because the latest dialog may be another one (such as the
        // progress dialog) before the rejection dialog appears.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textTitle) != null);
        Dialog rejected = ShadowDialog.getLatestDialog();
        assertEquals("Book Rejected", ((TextView) rejected.findViewById(R.id.textTitle)).getText().toString());
        assertEquals("We are not buying this book at the moment.", ((TextView) rejected.findViewById(R.id.textMessage)).getText().toString());

        search(sell, "9780000000019");
        waitUntil(() -> shadowOf(sell).peekNextStartedActivity() != null);
        Intent addBook = shadowOf(sell).getNextStartedActivity();
        assertEquals(AddBookActivity.class.getName(), addBook.getComponent().getClassName());
        assertEquals("9780000000019", addBook.getStringExtra("isbn"));
        // An ISBN the lookup doesn't know opens AddBookActivity with that ISBN and an empty title.
        assertEquals("", addBook.getStringExtra("title"));

        ConnectivityManager connectivity = (ConnectivityManager) sell.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the lookup shows the connection alert synchronously, so the next
        // line asserts without waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        search(sell, "9788190000017");
        assertEquals("Please check your Internet Connection and try again..",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aFailedQuantityChangeClosesTheSpinnerAndAnEmptyLookupReplyAsksToTryAgain() {
        Store.Order order = server.store.openOrder("1", true);
        server.store.addBook(order, "9788190000017");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Sell_your_books.class)
                .putExtra("from", "card_click").putExtra("orderId", order.id);
        Sell_your_books sell = Robolectric.buildActivity(Sell_your_books.class, intent).setup().get();
        waitUntil(() -> sell.recyclerView.getChildCount() == 1);
        server.failing = 500;
        row(sell, 0).max_IV.performClick();
        // The progress dialog is shown synchronously on the click. After the server's failing
        // reply it has to close again.
        assertTrue(Utils.isProgressDialogShowing());
        waitUntil(() -> !Utils.isProgressDialogShowing());

        // The test treats failing = 200 as an empty lookup reply, which is answered with the
        // "Please try again" toast.
        server.failing = 200;
        search(sell, "9788190000024");
        waitUntil(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCutConnectionClosesTheOrdersProgressDialog() {
        // The test treats failing = -1 as a cut connection. The card_click intent carries no
        // orderId, and the order load's progress dialog still has to close.
        server.failing = -1;
        Robolectric.buildActivity(Sell_your_books.class, new Intent(RuntimeEnvironment.getApplication(), Sell_your_books.class).putExtra("from", "card_click")).setup();
        waitUntil(() -> !Utils.isProgressDialogShowing());
    }
}
