/*
 * Drives the pickup-details screen through Robolectric and checks what it shows for a stored
 * address and what it sends or opens on submit. Most tests first store an address for a city and
 * pincode, then open the screen, then wait for background replies before they read the activity's
 * fields. Several assertions read static fields of the activity, such as selected_Date and
 * selectedPickupId, so each value comes from the screen built most recently in the process. Toasts
 * are read through ShadowToast, and started screens through the activity's shadow.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

public class Add_Pick_Up_Details_ActivityTest extends PickupStandInTest {
    /**
     * The text the address button is expected to show once an address with city New Delhi and
     * pincode 110001 is stored.
     */
    private static final String DELHI = "12 Park Street, Near the market, Post office, New Delhi, State - 110001";

    /**
     * LocalDate.toString gives a zero-padded yyyy-MM-dd date. The calendar test instead builds an
     * unpadded year-month-day string.
     */
    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    private static LocalDate localDate(long millis) {
        // Turns a picker limit in epoch milliseconds into a date in the default zone, so a limit
        // set at any time of day still equals a plain LocalDate.
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String sell(Add_Pick_Up_Details_Activity a) {
        // Returns the most recent toast even if this tap showed none, so each step in a sequence
        // must expect a different message.
        a.sellBookButton.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheOrderNoteOffersDefaultAddressAndItsDatesOneOfWhichIsPicked() {
        address("71", "New Delhi", "110001", true);
        Add_Pick_Up_Details_Activity a = details();
        // The item count and the total come from the order loaded for the screen. The note and the
        // coupon button are visible for this served pincode.
        assertEquals("Items (2)", a.itemsText.getText().toString());
        assertEquals("₹ 130", a.totalAmountText.getText().toString());
        assertEquals(DELHI, Add_Pick_Up_Details_Activity.add_pick_up_address_btn.getText().toString());
        assertEquals(View.VISIBLE, a.noteLayout.getVisibility());
        assertTrue(a.noteTextView.getText().toString().startsWith("A hub is near you"));
        assertEquals(View.VISIBLE, a.applyCouponButton.getVisibility());
        assertEquals(View.VISIBLE, a.pickupSelectionLayout.getVisibility());
        // The date list fills in asynchronously, so its rows are read only after five entries
        // exist.
        waitUntil(() -> a.timingBeanList.size() == 5);
        // Fetching row 0 lays the list out, and the first date, tomorrow, is already selected
        // without any tap.
        row(a.timeRecycler, 0);
        assertEquals(day(1), Add_Pick_Up_Details_Activity.selected_Date);
        // Tapping the select button in row 2 moves the selection to three days ahead, so row i
        // maps to day i + 1.
        row(a.timeRecycler, 2).findViewById(R.id.select_button).performClick();
        assertEquals(day(3), Add_Pick_Up_Details_Activity.selected_Date);
    }

    @Test
    public void noCourierHidesTheDatesAndAnEmptyNoteItsBox() {
        address("71", "Bengaluru", "560001", true);
        Add_Pick_Up_Details_Activity a = details();
        // The layouts are checked only after pickupAvailable turns false, which happens once the
        // reply for this pincode arrives.
        waitUntil(() -> !a.pickupAvailable);
        assertEquals(View.GONE, a.noteLayout.getVisibility());
        assertEquals(View.GONE, a.dateLayout.getVisibility());
        assertEquals(View.GONE, a.pickupSelectionLayout.getVisibility());
    }

    @Test
    public void unservedPincodeShowsTheDialogWhoseContactOpensWhatsApp() {
        // The value stored under key "1234567890" is the number the contact link puts after +91.
        MyApplication.mSp.setKey("1234567890", "9876500000");
        address("71", "Pune", "411001", true);
        Add_Pick_Up_Details_Activity a = details();
        // The pincode dialog appears only after the check returns, so the test waits for it before
        // reading its message.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.pin_dialog_message_View);
        assertEquals("Sorry, we do not pick up books from 411001 yet. Contact", message.getText().toString());
        assertFalse(a.pickupAvailable);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        // Calling the ClickableSpan's onClick directly starts the same view intent a tap on
        // "Contact" would.
        assertEquals("https://api.whatsapp.com/send?phone=+919876500000", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void aReplyOtherThanSuccessIsToastedAndCloses() {
        // With the order approved, the reply is not a success, so the screen toasts the reply's
        // message and finishes.
        order.status = "Approved";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Add_Pick_Up_Details_Activity.class).putExtra("orderId", order.id);
        Add_Pick_Up_Details_Activity a = Robolectric.buildActivity(Add_Pick_Up_Details_Activity.class, intent).setup().get();
        waitUntil(a::isFinishing);
        assertEquals("Order not found", ShadowToast.getTextOfLatestToast());
        // With server.failing set to 200, a second screen built from the same intent is expected
        // to toast the generic Error text and finish.
        server.failing = 200;
        Add_Pick_Up_Details_Activity empty = Robolectric.buildActivity(Add_Pick_Up_Details_Activity.class, intent).setup().get();
        waitUntil(empty::isFinishing);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCalendarOffersTomorrowToAMonthAhead() {
        address("71", "Mumbai", "400053", true);
        Add_Pick_Up_Details_Activity a = details();
        // For this pincode the custom calendar row is shown instead of the date list, and tomorrow
        // is preselected.
        waitUntil(() -> a.customCalendarLayout.getVisibility() == View.VISIBLE);
        assertEquals(day(1), Add_Pick_Up_Details_Activity.selected_Date);
        a.calendarDateButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker allows dates from tomorrow through one month ahead.
        assertEquals(LocalDate.now().plusDays(1), localDate(picker.getDatePicker().getMinDate()));
        assertEquals(LocalDate.now().plusMonths(1), localDate(picker.getDatePicker().getMaxDate()));
        LocalDate chosen = LocalDate.now().plusDays(10);
        // DatePickerDialog months are zero-based, hence getMonthValue() - 1.
        picker.updateDate(chosen.getYear(), chosen.getMonthValue() - 1, chosen.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the positive-button callback that stores the date.
        shadowOf(Looper.getMainLooper()).idle();
        // The date is stored without zero padding, so the seventh day of month three is written as
        // year-3-7.
        assertEquals(chosen.getYear() + "-" + chosen.getMonthValue() + "-" + chosen.getDayOfMonth(), Add_Pick_Up_Details_Activity.selected_Date);
    }

    @Test
    public void selfDropTakesAHubThenADateAndPaysTheBenefit() {
        address("71", "New Delhi", "110001", true);
        Add_Pick_Up_Details_Activity a = details();
        // Choosing self drop raises the shown total from 130 to 150 and opens the hub sheet.
        a.selfDropLayout.performClick();
        assertEquals("₹ 150", a.totalAmountText.getText().toString());
        // Picking the first hub fills in the title and the static selectedPickupId.
        row(sheetList(R.id.btms_add_address_item_rec), 0).performClick();
        assertEquals("Connaught Place Hub", a.selfDropTitle.getText().toString());
        assertEquals("1", Add_Pick_Up_Details_Activity.selectedPickupId);
        // In the date sheet, row 1 maps to tomorrow.
        row(sheetList(R.id.btms_add_date_item_rec), 1).performClick();
        assertEquals(day(1), Add_Pick_Up_Details_Activity.selectedPickupDate);
        // Switching back to courier pickup restores the 130 total and sets the hub id to an empty
        // string.
        a.bcPickupLayout.performClick();
        assertEquals("₹ 130", a.totalAmountText.getText().toString());
        assertEquals("", Add_Pick_Up_Details_Activity.selectedPickupId);
    }

    @Test
    public void selfDropSubmitReopensTheHubSheetWithEachHubOnceThenTheDateSheet() {
        address("71", "New Delhi", "110001", true);
        Add_Pick_Up_Details_Activity a = details();
        a.selfDropLayout.performClick();
        // Dismissing the hub sheet without choosing leaves no hub, so submit opens that sheet
        // again.
        ShadowDialog.getLatestDialog().dismiss();
        a.sellBookButton.performClick();
        RecyclerView hubs = sheetList(R.id.btms_add_address_item_rec);
        // The reopened sheet lists the single hub once, not a second time after the second
        // opening.
        assertEquals(1, hubs.getAdapter().getItemCount());
        row(hubs, 0).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        a.sellBookButton.performClick();
        // With a hub chosen but no date, submit opens the date sheet with five dates.
        Dialog dates = ShadowDialog.getLatestDialog();
        assertTrue(dates.isShowing());
        assertEquals(5, ((RecyclerView) dates.findViewById(R.id.btms_add_date_item_rec)).getAdapter().getItemCount());
    }

    @Test
    public void submitChecksInOrderThenBooksThePickup() {
        address("71", "New Delhi", "110001", true);
        Add_Pick_Up_Details_Activity a = details();
        waitUntil(() -> a.timingBeanList.size() == 5);
        // The checks run in order: pickup type, then a mobile number present, then a valid number.
        // The first failing check toasts and the request is not sent.
        assertEquals("Please select any pickup type", sell(a));
        a.bcPickupLayout.performClick();
        assertEquals("Please Enter Mobile Number", sell(a));
        a.mobileEditText.setText("98765");
        assertEquals("Please Enter Valid Mobile Number", sell(a));
        a.mobileEditText.setText("9876543210");
        a.noteEditText.setText("Ring twice");
        a.sellBookButton.performClick();
        // The booking request runs asynchronously, so the test waits until the payment screen is
        // started.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent payout = shadowOf(a).getNextStartedActivity();
        assertEquals(Select_Payment_Method_Activity.class.getName(), payout.getComponent().getClassName());
        assertEquals(order.id, payout.getStringExtra("order_id"));
        // final_amount carries the total as double text, 130.0.
        assertEquals("130.0", payout.getStringExtra("final_amount"));
        assertTrue(payout.getBooleanExtra("is_pickup_available", false));
        // The server's order now holds Pending status, the chosen address, drop type 1 for courier
        // pickup, tomorrow's date and the note.
        assertEquals("Pending", order.status);
        assertEquals("71", order.info.get("address_id"));
        assertEquals("1", order.info.get("drop_type"));
        assertEquals(day(1), order.info.get("pickup_date"));
        assertEquals("Ring twice", order.info.get("note"));
    }

    @Test
    public void withoutAnAddressSubmitAsksForOne() {
        // No address is stored before the screen opens, so the address check fails once a pickup
        // type is chosen.
        Add_Pick_Up_Details_Activity a = details();
        a.bcPickupLayout.performClick();
        assertEquals("Please Add Pickup Address", sell(a));
    }

    @Test
    public void noCourierOrAVideoRequestGoesToTheWeightScreen() {
        address("71", "Bengaluru", "560001", true);
        Add_Pick_Up_Details_Activity a = details();
        // Without a courier no pickup type is needed, and a mobile number alone lets submit reach
        // the weight screen with is_pickup_available false.
        waitUntil(() -> !a.pickupAvailable);
        a.mobileEditText.setText("9876543210");
        a.sellBookButton.performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent weight = shadowOf(a).getNextStartedActivity();
        assertEquals(Weight_Activity.class.getName(), weight.getComponent().getClassName());
        assertFalse(weight.getBooleanExtra("is_pickup_available", true));

        // Five more copies of one book on the order are expected to make the next submit ask for a
        // parcel video.
        for (int i = 0; i < 5; i++) {
            server.store.addBook(order, "9788190000048");
        }
        address("71", "New Delhi", "110001", true);
        Add_Pick_Up_Details_Activity b = details();
        b.bcPickupLayout.performClick();
        b.mobileEditText.setText("9876543210");
        b.sellBookButton.performClick();
        waitUntil(() -> shadowOf(b).peekNextStartedActivity() != null);
        Intent video = shadowOf(b).getNextStartedActivity();
        assertEquals(Weight_Activity.class.getName(), video.getComponent().getClassName());
        assertEquals("1", video.getStringExtra("ask_video_req"));
        assertEquals("Record your parcel", video.getStringExtra("video_title"));
    }
}
