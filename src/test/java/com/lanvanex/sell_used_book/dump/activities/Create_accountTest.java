/*
 * Covers sign-up. A new mobile number entered on the login screen leads to the account form, and
 * that form checks its fields in order before sending. The tests then check each outcome: success,
 * a rejected OTP, an error status and a cut connection. On success, the user record on the server
 * and the keys in MyApplication.mSp are read back. Each failure path also confirms that the shared
 * progress dialog in Utils has closed.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class Create_accountTest extends StandInTest {

    /** A new number asks Login for an OTP, which opens sign-up with the number. */
    private static Create_account openSignUp(String mobile) {
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        login.mobileEditText.setText(mobile);
        login.findViewById(R.id.login_send_otp).performClick();
        // The OTP request runs asynchronously, and the intent Login then starts carries the number
        // into Create_account.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(Create_account.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void newUserSignsUpAndGoesOnToLocation() {
        Create_account signUp = openSignUp("9123456789");
        assertEquals("9123456789", signUp.phoneEditText.getText().toString());
        // Types the OTP the server last issued for this number, so the OTP check passes.
        signUp.otpEditText.setText(server.lastOtp("9123456789"));
        signUp.userNameEditText.setText("Ravi Kumar");
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP touch on the email field is expected to start the account picker, whose
        // result supplies the address.
        signUp.emailEditText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent picker = shadowOf(signUp).getNextStartedActivity();
        // receiveResult delivers the chosen account name back to the screen as the picker's
        // result.
        shadowOf(signUp).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ravi@example.com"));
        // The referral entry stays hidden until its toggle is tapped.
        signUp.referralToggleText.performClick();
        assertEquals(View.VISIBLE, signUp.referralContentLayout.getVisibility());
        signUp.referralEditText.setText("1");
        signUp.createAccountButton.performClick();

        waitUntil(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        assertEquals(Location_Activity.class.getName(), shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        Map<String, String> user = server.store.users.get(MyApplication.mSp.getKey("id"));
        assertEquals("Ravi Kumar", user.get("name"));
        assertEquals("ravi@example.com", user.get("email"));
        assertEquals("1", user.get("parent_id"));
        assertEquals("true", MyApplication.mSp.getKey("IsLoggedIn"));
        assertEquals("9123456789", MyApplication.mSp.getKey("mobile"));
        // The support contact values from the reply are stored under their own keys in mSp.
        assertEquals("9000012345", MyApplication.mSp.getKey("1234567890"));
        assertEquals("support@example.com", MyApplication.mSp.getKey("dump@lanvanex.com"));
        assertFalse(Utils.isProgressDialogShowing());
    }

    @Test
    public void eachFieldIsCheckedBeforeSending() {
        Create_account signUp = Robolectric.buildActivity(Create_account.class,
                new Intent(RuntimeEnvironment.getApplication(), Create_account.class).putExtra("phone_no", "91234")).setup().get();
        // The five-digit number from the intent fails first, so the toast is about the mobile
        // number.
        signUp.createAccountButton.performClick();
        assertEquals("Invalid Mobile Number", ShadowToast.getTextOfLatestToast());
        signUp.phoneEditText.setText("9123456780");
        signUp.createAccountButton.performClick();
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        signUp.otpEditText.setText("1234");
        signUp.createAccountButton.performClick();
        assertEquals("Invalid Email", ShadowToast.getTextOfLatestToast());
        signUp.emailEditText.setText("ravi@example.com");
        // A digit in the name sets an error on the field instead of showing a toast, and no
        // request starts.
        signUp.userNameEditText.setText("R4vi");
        signUp.createAccountButton.performClick();
        assertNotNull(signUp.userNameEditText.getError());
        assertFalse(Utils.isProgressDialogShowing());
    }

    @Test
    public void serverErrorIsShownAndTheProgressDialogCloses() {
        Create_account signUp = openSignUp("9123456780");
        // Types any OTP other than the issued one, so the server rejects it.
        signUp.otpEditText.setText(server.lastOtp("9123456780").equals("0000") ? "1111" : "0000");
        signUp.userNameEditText.setText("Ravi Kumar");
        signUp.emailEditText.setText("ravi@example.com");
        signUp.createAccountButton.performClick();
        waitUntil(() -> "Incorrect OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Utils.isProgressDialogShowing());
        // With failing set to 500, the next request gets that status, and the screen reports it as
        // Server Error.
        server.failing = 500;
        signUp.createAccountButton.performClick();
        waitUntil(() -> "Server Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Utils.isProgressDialogShowing());
        // IsLoggedIn stays empty, so no login was stored.
        assertEquals("", MyApplication.mSp.getKey("IsLoggedIn"));
    }

    @Test
    public void aCutConnectionSaysServerErrorAndTheProgressDialogCloses() {
        Create_account signUp = openSignUp("9123456780");
        // With failing set to -1, the request is expected to lose its connection, and the error
        // path must still close the progress dialog.
        server.failing = -1;
        signUp.otpEditText.setText(server.lastOtp("9123456780"));
        signUp.userNameEditText.setText("Ravi Kumar");
        signUp.emailEditText.setText("ravi@example.com");
        signUp.createAccountButton.performClick();
        waitUntil(() -> !Utils.isProgressDialogShowing());
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
    }
}
