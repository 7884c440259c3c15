/*
 * Tests the login screen's OTP flow against the test server. A known number is signed in and goes
 * to the location screen, a number the screen rejects sends no OTP, and a wrong OTP shows the
 * server's message. A new number goes to account creation, and a failed request shows "Server
 * Error". sendOtp must run before verify, because it creates the activity that verify reads and
 * clicks.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class Login_ActivityTest extends StandInTest {
    /**
     * Set by sendOtp and read by verify and the assertions, so each test calls sendOtp first.
     */
    private Login_Activity login;

    private void sendOtp(String mobile) {
        login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        login.mobileEditText.setText(mobile);
        login.findViewById(R.id.login_send_otp).performClick();
    }

    /** Waits for the OTP field and enters the OTP sent (or, when wrong, another code). */
    private void verify(boolean right) {
        // The OTP field appears only after the send request returns, so entering a code earlier
        // would be lost.
        waitUntil(() -> login.otpLayout.getVisibility() == View.VISIBLE);
        String otp = server.lastOtp("9876543210");
        // For a wrong code, the sent OTP is replaced with a different value. If the OTP is "0000",
        // "1111" is entered; otherwise "0000" is entered. Either way it never matches.
        login.otpEditText.setText(right ? otp : otp.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.login_verify).performClick();
    }

    @Test
    public void knownNumberIsSignedInWithItsOtp() {
        sendOtp("9876543210");
        verify(true);
        // The next activity starts after an asynchronous verify response, so the test peeks until
        // it exists and only then takes it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Location_Activity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", MyApplication.mSp.getKey("id"));
        assertEquals("true", MyApplication.mSp.getKey("IsLoggedIn"));
        assertEquals("Asha Rao", MyApplication.mSp.getKey("name"));
        assertEquals("9000012345", MyApplication.mSp.getKey("1234567890"));
        assertEquals("support@example.com", MyApplication.mSp.getKey("dump@lanvanex.com"));
        assertEquals("1", MyApplication.mSp.getKey("DEACTIVATION"));
    }

    @Test
    public void badNumberIsRefused() {
        // This number starts with 5, so it fails the screen's validity check. The error is shown
        // on the field, and the server records no OTP for it.
        sendOtp("5123456789");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter a valid mobile number", login.mobileEditText.getError().toString());
        assertNull(server.lastOtp("5123456789"));
    }

    @Test
    public void wrongOtpShowsTheServersMessage() {
        sendOtp("9876543210");
        verify(false);
        waitUntil(() -> "Incorrect OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A failed verify must not mark the user as logged in.
        assertEquals("", MyApplication.mSp.getKey("IsLoggedIn"));
    }

    @Test
    public void newNumberGoesOnToSignUp() {
        sendOtp("9123456789");
        // Only the send step runs for this number. The server's answer alone moves the flow on to
        // Create_account, with the number passed as phone_no.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Create_account.class.getName(), next.getComponent().getClassName());
        assertEquals("9123456789", next.getStringExtra("phone_no"));
    }

    @Test
    public void aCutConnectionClosesTheDialogAndSaysServerError() {
        server.failing = -1;
        sendOtp("9876543210");
        // Waits for the progress dialog to close, which shows that the failure path dismisses it
        // before the toast is read.
        waitUntil(() -> !Utils.isProgressDialogShowing());
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
    }
}
