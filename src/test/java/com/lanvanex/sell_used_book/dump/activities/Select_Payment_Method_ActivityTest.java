/*
 * Tests the payout-mode screen that follows pickup details: it lists Bank Account and UPI rows,
 * validates and saves a UPI ID from a dialog, and on Continue approves the order and moves on to
 * the pickup confirmation. pendingOrder() builds the server-side order, open() starts the activity
 * with the same extras the earlier screens send, and tapMode() and continueToast() drive the rows
 * and the Continue button. The @Before method clears user 1's payout fields and a static
 * selection, so each test starts with no mode chosen and nothing on file.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Store;

public class Select_Payment_Method_ActivityTest extends StandInTest {

    /** User 1's order with one ₹60 book, as the pickup-details screen leaves it. */
    static Store.Order pendingOrder() {
        Store.Order order = server.store.openOrder("1", true);
        server.store.addBook(order, "9788190000017");
        order.status = "Pending";
        order.info.put("pickup_date", "20-12-2026");
        // final_amount is the same "60.0" that open() sends as an extra, so the amount stored on
        // the order and the amount shown on the screen agree.
        order.info.put("final_amount", "60.0");
        return order;
    }

    /** Opened as Add_Pick_Up_Details_Activity and Instructions_Activity open it; waits for both modes. */
    static Select_Payment_Method_Activity open(Store.Order order, String bank, String upi) {
        // The tests pass "0" as bank or upi for a mode with nothing on file, and a masked number
        // such as ******7890 for a bank account on file.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Select_Payment_Method_Activity.class)
                .putExtra("bank_ac", bank).putExtra("upi_detail", upi).putExtra("order_id", order.id)
                .putExtra("final_amount", "60.0").putExtra("is_pickup_available", true);
        // setup() runs create through resume, but the two mode rows arrive asynchronously, so the
        // helper waits until the RecyclerView holds both before any test taps a row.
        Select_Payment_Method_Activity activity = Robolectric.buildActivity(Select_Payment_Method_Activity.class, intent).setup().get();
        waitUntil(() -> activity.recyclerView.getChildCount() == 2);
        return activity;
    }

    /** Taps a mode's row (0 Bank Account, 1 UPI) and lets the list redraw. */
    static void tapMode(Select_Payment_Method_Activity activity, int row) {
        activity.recyclerView.getChildAt(row).performClick();
        // Idling the main looper runs whatever the click posted, such as the adapter redraw or a
        // dialog, before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the newest toast straight after the click, so it only sees a toast that Continue
     * raises synchronously.
     */
    static String continueToast(Select_Payment_Method_Activity activity) {
        activity.continueButton.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Before
    public void noPayoutOnFile() {
        signIn();
        // Deleting both keys from user 1's record makes every test start with no bank account and
        // no UPI ID on file.
        server.store.users.get("1").keySet().removeAll(List.of("bank_account", "upi_detail"));
        // selected_payment_id is static and outlives an activity, so it is reset to "0" (nothing
        // chosen); otherwise a mode picked in one test would carry into the next.
        Select_Payment_Method_Activity.selected_payment_id = "0";
    }

    @Test
    public void modesShowTheirAmountsAndTips_bankOpensTheForm_upiIsAddedInTheDialog() {
        Select_Payment_Method_Activity activity = open(pendingOrder(), "0", "0");
        View upiRow = activity.recyclerView.getChildAt(1);
        assertEquals("UPI", ((TextView) upiRow.findViewById(R.id.name_TV)).getText().toString());
        assertEquals("₹ 60.00", ((TextView) upiRow.findViewById(R.id.AMOUNT_TV)).getText().toString());
        // These four children are the tips that the test name refers to.
        assertEquals(4, activity.rememberContainer.getChildCount());

        tapMode(activity, 0);
        // With no bank account on file, tapping Bank Account starts Add_Bank_Details_activity.
        assertEquals(Add_Bank_Details_activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        tapMode(activity, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText upi = dialog.findViewById(R.id.upi_account);
        upi.setText("asha");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // "asha" is refused with a field error, and user 1's record still has no upi_detail.
        assertEquals("Invalid Upi account", upi.getError().toString());
        assertNull(server.store.users.get("1").get("upi_detail"));
        upi.setText("asha.rao@okbank");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save is asynchronous. Once the success toast appears, the server record and the
        // static pay_mode_upi both hold the new ID.
        waitUntil(() -> "Detail Added Successfully..".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("asha.rao@okbank", server.store.users.get("1").get("upi_detail"));
        assertEquals("asha.rao@okbank", Select_Payment_Method_Activity.pay_mode_upi);
    }

    @Test
    public void anEmptyUpiReplyAddsNoUpi() {
        Select_Payment_Method_Activity activity = open(pendingOrder(), "0", "0");
        tapMode(activity, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.upi_account)).setText("asha.rao@okbank");
        // The test treats failing = 200 as an empty reply to the save, so pay_mode_upi must stay
        // at "0".
        server.failing = 200;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        repliesArrive();
        assertEquals("0", Select_Payment_Method_Activity.pay_mode_upi);
    }

    @Test
    public void continueRefusesNoModeAndUpiOrBankNotOnFile_thenConfirmsTheBank() {
        Store.Order order = pendingOrder();
        Select_Payment_Method_Activity activity = open(order, "0", "0");
        // The refusals come in order: first no mode chosen, then UPI chosen but the dialog
        // dismissed without an ID, then Bank chosen with no account on file. None of them changes
        // the order's status.
        assertEquals("Please Select Any Payment Mode", continueToast(activity));
        tapMode(activity, 1);
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("Please Enter UPI ID", continueToast(activity));
        tapMode(activity, 0);
        assertEquals(Add_Bank_Details_activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Add Bank Account First", continueToast(activity));
        assertEquals("Pending", order.status);

        server.store.users.get("1").put("bank_account", "******7890");
        // A fresh activity is opened with the masked number as the bank extra, matching the
        // account now on user 1's record.
        activity = open(order, "******7890", "0");
        tapMode(activity, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is closed with its negative button before Continue, and Bank Account stays
        // the chosen mode.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        activity.continueButton.performClick();
        // activity was reassigned above, so the lambda needs this effectively final copy.
        Select_Payment_Method_Activity confirming = activity;
        waitUntil(() -> shadowOf(confirming).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Pickup_Confirm_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.id, next.getStringExtra("order_id"));
        // A successful confirmation sets the order to Approved and records "Bank Account" as its
        // payment_mode.
        assertEquals("Approved", order.status);
        assertEquals("Bank Account", order.info.get("payment_mode"));
    }

    @Test
    public void anEmptyReplyToTheConfirmationOrTheModesAsksToTryAgain() {
        Select_Payment_Method_Activity activity = open(pendingOrder(), "******7890", "0");
        tapMode(activity, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The test counts toasts instead of reading the latest text, because both failures show
        // the same "Please try again".
        int toasts = ShadowToast.shownToastCount();
        server.failing = 200;
        activity.continueButton.performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // failing is still 200, so rebuilding the screen with the same intent gives the mode list
        // an empty reply and raises the second toast.
        Robolectric.buildActivity(Select_Payment_Method_Activity.class, activity.getIntent()).setup();
        waitUntil(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
    }
}
