/*
 * Drives one complete sale through the app's real activities under Robolectric, checking every
 * navigation along the way because each screen after the splash is built from the intent its
 * predecessor started. The in-process server supplies the OTP, the book prices, the address and
 * slot storage and the order. The test signs in, adds two books by ISBN, saves a pickup address,
 * picks a time slot, chooses UPI payout, and then checks that the confirmation screen, the Pickups
 * tab and the pickup detail agree. Values read on one screen, such as the order id and the pickup
 * date, are carried forward and compared on the later screens.
 */
package com.lanvanex.sell_used_book.dump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanvanex.sell_used_book.dump.activities.Add_Pick_Up_Details_Activity;
import com.lanvanex.sell_used_book.dump.activities.Home_Container_Activity;
import com.lanvanex.sell_used_book.dump.activities.Login_Activity;
import com.lanvanex.sell_used_book.dump.activities.Manage_Address_Activity;
import com.lanvanex.sell_used_book.dump.activities.Pick_Up_Activity;
import com.lanvanex.sell_used_book.dump.activities.Pickup_Confirm_Activity;
import com.lanvanex.sell_used_book.dump.activities.Select_Payment_Method_Activity;
import com.lanvanex.sell_used_book.dump.activities.Sell_your_books;
import com.lanvanex.sell_used_book.dump.activities.SplashActivity;
import com.lanvanex.sell_used_book.dump.fragments.Pickup_Fragment;
import com.lanvanex.sell_used_book.dump.fragments.SellBooks_Fragment;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * One seller's whole journey through the real screens, each opened with the intent the one before started,
 * against the stand-in with only its data file's state: sign in, sell two books, book their pickup, take the
 * payout by UPI, and find the pickup in the Pickups tab that Home shows after Done.
 */
public class SellJourneyTest extends StandInTest {

    /** Waits for the activity to start another and returns the intent it started. */
    private static Intent started(Activity from) {
        // Peeking leaves the intent queued. waitUntil keeps running the main looper, so a start
        // that only happens after a network reply can still arrive.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checking the target class before building makes a wrong navigation fail here, with both
        // class names in the message, rather than later as a missing view. setup() then runs
        // create, start and resume.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The laid-out row at this position of a list, once the list has it. */
    private static View row(RecyclerView list, int position) {
        // The adapter is set or filled only after a server reply, so the test waits until the
        // requested position exists.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // Robolectric does not lay out views by itself. Measuring and laying out the list at a
        // fixed 1000×2000 px makes the RecyclerView bind its holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Home_Container_Activity tab(Home_Container_Activity home, int item) {
        ((BottomNavigationView) home.findViewById(R.id.home_bottom_nav_view)).setSelectedItemId(item);
        // The tab switch swaps fragments through posted work. Idling the looper commits the swap,
        // so findFragmentById then returns the new tab's fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void signInSellTwoBooksBookThePickupTakeUpiAndFindThePickup() {
        // Granting both permissions up front means no permission prompt waits unanswered on the
        // screens ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, "android.permission.POST_NOTIFICATIONS");
        // The base class empties the session before each test, so the keys the splash and home
        // flows read are set again here.
        MyApplication.mSp.setKey("isnewuser", "true");
        MyApplication.mSp.setKey("CITY", "New Delhi");

        // The splash screen is the only activity built without an intent. Every later screen comes
        // from the intent its predecessor started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Login_Activity login = open(Login_Activity.class, started(splash));
        login.mobileEditText.setText("9876543210");
        login.findViewById(R.id.login_send_otp).performClick();
        // The OTP field becomes visible only after the server has answered the send-OTP request.
        waitUntil(() -> login.otpLayout.getVisibility() == View.VISIBLE);
        // The OTP is read from the server for this number, so the test can enter it without
        // receiving an SMS.
        login.otpEditText.setText(server.lastOtp("9876543210"));
        login.findViewById(R.id.login_verify).performClick();
        Home_Container_Activity home = tab(open(Home_Container_Activity.class, started(login)), R.id.home_sell_book);
        // Signing in stores the server's user id. "1" is the data file's first user, and the later
        // server lookups and orders belong to that user.
        assertEquals("1", MyApplication.mSp.getKey("id"));

        SellBooks_Fragment sellTab = (SellBooks_Fragment) home.getSupportFragmentManager().findFragmentById(R.id.tempLayout);
        SellBooks_Fragment.searchInput.setText("9788190000017");
        sellTab.getView().findViewById(R.id.submit_scan).performClick();
        // No wait is needed here: the scan button starts the screen straight from the click,
        // unlike the starts that follow server replies, which go through started().
        Sell_your_books sell = open(Sell_your_books.class, shadowOf(home).getNextStartedActivity());
        // The list gains its first book only once the server has answered the lookup of the ISBN
        // passed in the intent.
        waitUntil(() -> sell.addedBookBeanList.size() == 1);
        Sell_your_books.searchEditText.setText("9788190000024");
        sell.submitScanButton.performClick();
        waitUntil(() -> sell.addedBookBeanList.size() == 2);
        // The total shown is the sum of the offered amounts that the server's data gives for the
        // two ISBNs.
        assertEquals("₹ 130", sell.totalAmountView.getText().toString());
        sell.sellBookButton.performClick();

        // The activity is kept as a controller rather than opened with open(), so its lifecycle
        // can be driven again after the address screens close.
        ActivityController<Add_Pick_Up_Details_Activity> detailsController =
                Robolectric.buildActivity(Add_Pick_Up_Details_Activity.class, shadowOf(sell).getNextStartedActivity()).setup();
        Add_Pick_Up_Details_Activity details = detailsController.get();
        waitUntil(() -> details.totalBooks == 2);
        assertEquals("₹ 130", details.totalAmountText.getText().toString());
        Add_Pick_Up_Details_Activity.add_pick_up_address_btn.performClick();
        Manage_Address_Activity manage = open(Manage_Address_Activity.class, shadowOf(details).getNextStartedActivity());
        // This layout appears once the server returns an empty address list for the user.
        waitUntil(() -> manage.notFoundLayout.getVisibility() == View.VISIBLE);
        // Robolectric has no Google Play services for the location settings check: start NewAddress as its success does.
        NewAddress add = open(NewAddress.class, new Intent(manage, NewAddress.class).putExtra("from_page", manage.fromPage));
        // The fields and values are paired by index, so the two arrays must stay in the same
        // order.
        EditText[] fields = {add.nameInput, add.address1Input, add.address2Input, add.landmarkInput, add.pincodeInput, add.cityInput, add.stateInput, add.mobileInput};
        String[] values = {"Ravi Rao", "12 Park Street", "Near the market", "Post office", "110001", "New Delhi", "Delhi", "9876543210"};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setText(values[i]);
        }
        add.submitButton.performClick();
        // Submitting saves the address on the server and finishes the form. The Manage screen is
        // expected to finish as well, returning straight to the pickup details.
        waitUntil(add::isFinishing);
        assertTrue(manage.isFinishing());
        assertTrue(Add_Pick_Up_Details_Activity.add_pick_up_address_btn.getText().toString().startsWith("12 Park Street"));
        // These calls take the details screen through being covered and then uncovered, as
        // returning from the address screens would. Its time slots are awaited only after this
        // cycle.
        detailsController.pause().stop().restart().start().resume();
        waitUntil(() -> details.timingBeanList.size() == 5);
        // Position 2 is the third slot. Its date is read from the static selected_Date and
        // expected to be three days after today.
        row(details.timeRecycler, 2).findViewById(R.id.select_button).performClick();
        String pickupDate = Add_Pick_Up_Details_Activity.selected_Date;
        assertEquals(java.time.LocalDate.now().plusDays(3).toString(), pickupDate);
        details.bcPickupLayout.performClick();
        details.mobileEditText.setText("9876543210");
        details.sellBookButton.performClick();

        Select_Payment_Method_Activity payout = open(Select_Payment_Method_Activity.class, started(details));
        // The list shows two payout methods. The row at index 1 opens the UPI dialog, which holds
        // the upi_account field.
        waitUntil(() -> payout.recyclerView.getChildCount() == 2);
        payout.recyclerView.getChildAt(1).performClick();
        // Idling the looper lets the click's dialog show, so getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog upiDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) upiDialog.findViewById(R.id.upi_account)).setText("asha.rao@okbank");
        upiDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This toast appears after the server has stored the UPI id. Continue is pressed only
        // after it, so the order is placed with UPI as its payout.
        waitUntil(() -> "Detail Added Successfully..".equals(ShadowToast.getTextOfLatestToast()));
        payout.continueButton.performClick();

        Pickup_Confirm_Activity confirm = open(Pickup_Confirm_Activity.class, started(payout));
        // The prefix is stripped, leaving only the digits. Those digits are later compared against
        // the "SB"-prefixed id that the Pickups list and the detail screen show.
        String orderId = text(confirm, R.id.order_id_TV).replace("OrderID: ", "");
        assertTrue(orderId, orderId.matches("\\d+"));
        assertEquals("You get: ₹ 130", text(confirm, R.id.final_amount_TV));
        assertEquals("Payment mode: UPI", text(confirm, R.id.payment_mode_TV));
        // Only containment is checked, because the date view holds more text than the bare date.
        assertTrue(text(confirm, R.id.pickup_date_TV).contains(pickupDate));
        assertEquals("Ravi Rao", text(confirm, R.id.name_TV));
        assertEquals("9876543210", text(confirm, R.id.mobile_TV));
        assertTrue(text(confirm, R.id.address_TV).startsWith("12 Park Street"));
        confirm.findViewById(R.id.done_btn).performClick();

        // Done starts a fresh Home instance, and this helper then switches it to the Pickups tab.
        Home_Container_Activity back = tab(open(Home_Container_Activity.class, shadowOf(confirm).getNextStartedActivity()), R.id.home_pickup);
        Pickup_Fragment pickups = (Pickup_Fragment) back.getSupportFragmentManager().findFragmentById(R.id.tempLayout);
        // The Pickups list fills from a server reply, so the test waits for its single label
        // before reading the row.
        waitUntil(() -> pickups.pickupLabels.size() == 1);
        View pickupRow = row(pickups.getView().findViewById(R.id.pf_recView), 0);
        assertEquals("Order ID : SB" + orderId, ((TextView) pickupRow.findViewById(R.id.pickup_id)).getText().toString());
        assertEquals(pickupDate, ((TextView) pickupRow.findViewById(R.id.pickup_date_view)).getText().toString());
        pickupRow.performClick();

        // Clicking the row starts the detail screen straight away, without a server round trip
        // first.
        Pick_Up_Activity pickup = open(Pick_Up_Activity.class, shadowOf(back).getNextStartedActivity());
        // The detail fields stay empty until the server's reply for this order is shown.
        waitUntil(() -> pickup.sellIdTV.length() > 0);
        assertEquals("Order ID : SB" + orderId, pickup.sellIdTV.getText().toString());
        assertEquals("Approved", pickup.statusTV.getText().toString());
        assertEquals("2", pickup.totalBooksTV.getText().toString());
        // On this screen the amount has no space after the rupee sign, unlike the sell, details
        // and confirmation screens.
        assertEquals("₹130", pickup.totalAmountTV.getText().toString());
        assertEquals(pickupDate, pickup.expectedDateTV.getText().toString());
        assertTrue(pickup.addressTV.getText().toString().startsWith("12 Park Street"));
        assertEquals("UPI", text(pickup, R.id.payment_mode_TV));
        // The status history holds two entries, oldest first: the booking itself, then the
        // approval.
        assertEquals(2, pickup.history.getChildCount());
        assertEquals("Pickup booked", ((TextView) pickup.history.getChildAt(0).findViewById(R.id.tc_Sstatus)).getText().toString());
        assertEquals("Approved", ((TextView) pickup.history.getChildAt(1).findViewById(R.id.tc_Sstatus)).getText().toString());
    }
}
