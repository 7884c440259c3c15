/*
 * Robolectric tests of Profile_Activity against the server's user store and the MyApplication.mSp
 * key store. open() signs in and seeds gender, dob, key "0" and the user's bc_link before building
 * the screen, so the form starts full and the account shows as linked. Tests edit fields, press
 * update, and wait for field errors, toasts or the success dialog's text, then check both the
 * server user and the local keys.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.lanvanex.sell_used_book.dump.PhotoPicker;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class Profile_ActivityTest extends StandInTest {

    /**
     * Set by open() and rebuilt by the deactivation test; update() clicks on whichever screen this
     * holds.
     */
    private Profile_Activity profile;

    /** Signs in with a full profile and opens Profile_Activity as the account tab's profile row does. */
    private Profile_Activity open() {
        signIn();
        MyApplication.mSp.setKey("gender", "Female");
        MyApplication.mSp.setKey("dob", "12/4/1990");
        // Key "0" and bc_link are both set to "1"; the link test expects both to become "0".
        MyApplication.mSp.setKey("0", "1");
        server.store.users.get("1").put("bc_link", "1");
        profile = Robolectric.buildActivity(Profile_Activity.class).setup().get();
        return profile;
    }

    private void update() {
        profile.findViewById(R.id.p_update_Button).performClick();
    }

    /**
     * Returns "" while no dialog shows or the dialog lacks success_message_View, so waits can poll
     * it without null checks.
     */
    private static String successMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(R.id.success_message_View);
        return message == null || !dialog.isShowing() ? "" : message.getText().toString();
    }

    /**
     * Each press stops at the first bad field, in the order email, mobile, gender, dob. With
     * everything valid but unchanged, the toast says the profile is already updated, and only the
     * name change reaches the server and the local name key.
     */
    @Test
    public void updateChecksEachFieldInOrderThenSaves() {
        open();
        profile.emailField.setText("asha@");
        profile.mobileField.setText("12345");
        update();
        assertEquals("Please Enter Valid Email Id", profile.emailField.getError());
        profile.emailField.setText("asha@example.com");
        update();
        assertEquals("Please Enter Valid Mobile no", profile.mobileField.getError());
        profile.mobileField.setText("9876543210");
        // Gender position 0 counts as no choice, and position 2 is accepted.
        profile.genderSpinner.setSelection(0);
        update();
        assertEquals("Select Gender", ((TextView) profile.genderSpinner.getSelectedView()).getError());
        profile.genderSpinner.setSelection(2);
        profile.dobField.setText("");
        update();
        assertEquals("Select dob", profile.dobField.getError());
        profile.dobField.setText("12/4/1990");
        update();
        assertEquals("Profile is already updated", ShadowToast.getTextOfLatestToast());

        profile.nameField.setText("Asha R Rao");
        update();
        waitUntil(() -> successMessage().equals("Profile updated successfully!"));
        assertEquals("Asha R Rao", server.store.users.get("1").get("name"));
        assertEquals("Asha R Rao", MyApplication.mSp.getKey("name"));
    }

    /** The request dispatcher threads that Volley queues have started in this process. */
    private static long volleyThreads() {
        // Counts live threads that are Volley NetworkDispatcher instances; if the count is
        // unchanged after more requests, no new request queue was started.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /**
     * Toggling the link stores "0" both on the server and under local key "0". The later name
     * update must carry that "0", not the seeded "1", and must not add dispatcher threads.
     */
    @Test
    public void linkSwitchStateIsKeptByTheNextUpdateOnTheSharedQueue() {
        MyApplication.mSp.setKey("image", "http://localhost:8765/asha.jpg");
        open();
        long threads = volleyThreads();
        profile.findViewById(R.id.p_update_link).performClick();
        waitUntil(() -> profile.accountConnectedView.getText().toString().endsWith("disconnected"));
        assertEquals("0", server.store.users.get("1").get("bc_link"));
        assertEquals("0", MyApplication.mSp.getKey("0"));

        profile.nameField.setText("Asha Linked Rao");
        update();
        waitUntil(() -> "Asha Linked Rao".equals(server.store.users.get("1").get("name")));
        assertEquals("0", server.store.users.get("1").get("bc_link"));
        assertEquals(threads, volleyThreads());
    }

    /**
     * A new mobile opens the OTP dialog. A wrong code leaves the dialog open and the old number
     * stored; the code the server last issued for that number updates both the local key and the
     * server user.
     */
    @Test
    public void newMobileIsStoredOnlyWithTheRightOtp() {
        open();
        profile.mobileField.setText("9123456780");
        update();
        waitUntil(() -> profile.otpDialog != null && profile.otpDialog.isShowing());
        assertEquals("9123456780", ((TextView) profile.otpDialog.findViewById(R.id.bts_phone_no)).getText().toString());
        String otp = server.lastOtp("9123456780");
        EditText otpField = profile.otpDialog.findViewById(R.id.u_mobile_otp);

        // Picks a code that cannot be right: "1111" if the server issued "0000", otherwise "0000".
        otpField.setText(otp.equals("0000") ? "1111" : "0000");
        // No button is pressed, so the check runs on the text change alone.
        waitUntil(() -> successMessage().equals("Incorrect OTP"));
        assertTrue(profile.otpDialog.isShowing());
        assertEquals("9876543210", MyApplication.mSp.getKey("mobile"));

        otpField.setText(otp);
        waitUntil(() -> successMessage().equals("Profile updated successfully"));
        assertEquals("9123456780", MyApplication.mSp.getKey("mobile"));
        assertEquals("9123456780", server.store.users.get("1").get("mobile"));
    }

    /**
     * Once the image key is filled, it must equal the server user's image, and that URL must serve
     * at least one byte.
     */
    @Test
    public void pickedPhotoIsCroppedUploadedAndStored() throws Exception {
        PhotoPicker.allow();
        open();
        profile.findViewById(R.id.p_pick_image_btn).performClick();
        PhotoPicker.answerChooser(profile);

        Map<String, String> user = server.store.users.get("1");
        waitUntil(() -> !MyApplication.mSp.getKey("image").isEmpty());
        assertEquals(user.get("image"), MyApplication.mSp.getKey("image"));
        assertTrue(fetch(user.get("image")).length > 0);
    }

    /**
     * Confirming logout must open Login_Activity, set IsLoggedIn to "false" and clear the id key.
     */
    @Test
    public void logoutAsksThenClearsTheSessionAndOpensLogin() {
        open();
        profile.findViewById(R.id.p_logoutBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent login = shadowOf(profile).getNextStartedActivity();
        assertEquals(Login_Activity.class.getName(), login.getComponent().getClassName());
        assertEquals("false", MyApplication.mSp.getKey("IsLoggedIn"));
        assertEquals("", MyApplication.mSp.getKey("id"));
    }

    /**
     * Deactivate stays hidden until DEACTIVATION is "1". With id "42", the reply leads to a
     * "Failed" toast and the session stays. With id "1", the account is deactivated and login
     * opens, and signing in again with the same number leads to Create_account.
     */
    @Test
    public void deactivateShowsOnlyWhenAllowedAndSaysFailedOnAnotherReply() {
        assertEquals(View.GONE, open().findViewById(R.id.p_deleteacBtn).getVisibility());

        MyApplication.mSp.setKey("DEACTIVATION", "1");
        MyApplication.mSp.setKey("id", "42");
        profile = Robolectric.buildActivity(Profile_Activity.class).setup().get();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.p_deleteacBtn).getVisibility());
        profile.findViewById(R.id.p_deleteacBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("true", MyApplication.mSp.getKey("IsLoggedIn"));

        MyApplication.mSp.setKey("id", "1");
        profile.findViewById(R.id.p_deleteacBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "Account Deactivated Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Login_Activity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals("false", MyApplication.mSp.getKey("IsLoggedIn"));

        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        login.mobileEditText.setText("9876543210");
        login.findViewById(R.id.login_send_otp).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Create_account.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
