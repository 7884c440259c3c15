/*
 * Tests the bank-details payout form. A successful save masks the account number to its last four
 * digits in two static fields, one per payout screen, and the server keeps the IFSC code. Each
 * local check stops with its own toast, in a fixed order, without showing the spinner. A refusal
 * from the server is shown as its own text, and the screen stays open. When offline, the spinner
 * closes and an alert shows instead.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.lanvanex.sell_used_book.dump.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Add_Bank_Details_activityTest extends StandInTest {
    private Add_Bank_Details_activity activity;

    @Before
    public void open() {
        signIn();
        // The static is reset to "0" so that each test can see whether a save changed it.
        Select_Payment_Method_Activity.pay_mode_bank = "0";
        activity = Robolectric.buildActivity(Add_Bank_Details_activity.class).setup().get();
    }

    /** Fills holder, bank, account, account again, IFSC and branch, and taps continue. */
    private void submit(String... fields) {
        activity.userNameInput.setText(fields[0]);
        activity.bankNameInput.setText(fields[1]);
        activity.accountNumberInput.setText(fields[2]);
        activity.reAccountNumberInput.setText(fields[3]);
        activity.ifscInput.setText(fields[4]);
        activity.branchInput.setText(fields[5]);
        activity.continueButton.performClick();
    }

    @Test
    public void savedAccountIsMaskedForBothPayoutScreens() {
        submit("Asha Rao", "State Bank", "1234567890", "1234567890", "SBIN0001234", "Connaught Place");
        waitUntil(activity::isFinishing);
        // The mask is six asterisks followed by the last four digits: 1234567890 becomes
        // ******7890.
        assertEquals("******7890", Select_Payment_Method_Activity.pay_mode_bank);
        assertEquals("******7890", Add_Pick_Up_Details_Activity.bank_ac);
        assertEquals("SBIN0001234", server.store.users.get("1").get("ifsc"));
    }

    @Test
    public void eachCheckStopsWithItsToast() {
        // Each row differs from a valid submission in exactly one field, listed in the order the
        // form checks them. Examples are a two-letter holder name, a nine-digit account number, an
        // unmatched repeat, the four-letter IFSC "SBIN" and the branch "CP". The same activity
        // takes all six submissions, so each one must stop before any request is sent.
        String[][] cases = {
                {"As", "State Bank", "1234567890", "1234567890", "SBIN0001234", "CP", "Invalid User name"},
                {"Asha", "SB", "1234567890", "1234567890", "SBIN0001234", "CP", "Invalid Bank name"},
                {"Asha", "State Bank", "123456789", "123456789", "SBIN0001234", "CP", "Invalid Account Number"},
                {"Asha", "State Bank", "1234567890", "12345678901", "SBIN0001234", "CP", "Account number not matched"},
                {"Asha", "State Bank", "1234567890", "1234567890", "SBIN", "CP", "Invalid IFSC code"},
                {"Asha", "State Bank", "1234567890", "1234567890", "SBIN0001234", "CP", "Invalid Branch name"}};
        for (String[] fields : cases) {
            submit(fields);
            assertEquals(fields[6], ShadowToast.getTextOfLatestToast());
        }
        // No request is sent, so the progress dialog is never left showing.
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void refusalToastsTheServersText() {
        // "SBIN1" passes the form's own IFSC check, unlike "SBIN" above, but the server refuses
        // it.
        submit("Asha Rao", "State Bank", "1234567890", "1234567890", "SBIN1", "Connaught Place");
        waitUntil(() -> "IFSC code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // After the refusal the masked account is never written, so the static keeps its reset
        // value.
        assertEquals("0", Select_Payment_Method_Activity.pay_mode_bank);
    }

    @Test
    public void offlineTheSpinnerClosesAndTheAlertShows() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        submit("Asha Rao", "State Bank", "1234567890", "1234567890", "SBIN0001234", "Connaught Place");
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
