/*
 * Tests where the splash screen routes each kind of user, and how it handles the version check. A
 * new user goes to the intro, a returning signed-out user to login, a signed-in user to Home, or
 * to Location_Activity if no city is stored. Update dialogs come from the versions set with
 * setVersions(): one can be closed, the other forces a sign-out and opens the store listing. A
 * failed check shows a snackbar whose RETRY, through retry(), repeats it with new server
 * behaviour.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends StandInTest {

    /** The app as built (versionCode 1) is the latest version, as the data file seeds it. */
    @Before
    public void latestVersion() {
        server.setVersions("1", "1");
    }

    private static Intent nextActivity(SplashActivity splash) {
        // Routing happens after the asynchronous version check, so the helper waits for a started
        // activity before taking it.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newUserIsSentToTheIntro() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void returningLoggedOutUserIsSentToLogin() {
        // isnewuser "true" alone, without a sign-in, sends the user to login instead of the intro.
        MyApplication.mSp.setKey("isnewuser", "true");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Login_Activity.class.getName(), nextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void signedInUserWithACityGoesHome() {
        signIn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Home_Container_Activity.class.getName(), nextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void closingTheOptionalUpdateContinuesToTheRouting() {
        server.setVersions("2", "1");
        signIn();
        // An empty CITY sends the signed-in user to Location_Activity once the optional update
        // dialog is closed.
        MyApplication.mSp.setKey("CITY", "");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.regisfabcancel).performClick();
        assertEquals(Location_Activity.class.getName(), nextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateSignsOutAndOpensTheStoreListing() {
        server.setVersions("3", "2");
        signIn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update available", ((TextView) dialog.findViewById(R.id.typeofotp)).getText().toString());
        // The forced update hides the cancel button, so the dialog can't be closed without
        // updating.
        assertEquals(View.GONE, dialog.findViewById(R.id.regisfabcancel).getVisibility());
        dialog.findViewById(R.id.updateButton).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + splash.getPackageName(), store.getDataString());
        // Tapping update also signs the user out: IsLoggedIn becomes "false", and id and CITY are
        // emptied.
        assertEquals("false", MyApplication.mSp.getKey("IsLoggedIn"));
        assertEquals("", MyApplication.mSp.getKey("id"));
        assertEquals("", MyApplication.mSp.getKey("CITY"));
    }

    /** Waits for the snackbar with this message and taps its RETRY once the stand-in is set up as given. */
    private static void retry(SplashActivity splash, String message, int failing) {
        waitUntil(() -> splash.findViewById(R.id.snackbar_text) != null
                && message.equals(((TextView) splash.findViewById(R.id.snackbar_text)).getText().toString()));
        // failing is set only after the snackbar is seen, so it governs the retried request alone.
        server.failing = failing;
        splash.findViewById(R.id.snackbar_action).performClick();
    }

    @Test
    public void offlineOrAServerErrorOffersARetryThatRoutesOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The network is removed only while setup() runs the first check, then restored, so that
        // the retries reach the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(cm).setActiveNetworkInfo(network);
        // The first retry gets a 500 and shows "Server Error". The second succeeds and routes the
        // new user to the intro.
        retry(splash, "No internet connection!", 500);
        retry(splash, "Server Error", 0);
        assertEquals(MainActivity.class.getName(), nextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void aCutConnectionOffersTheRetryToo() {
        // A cut connection, as the test treats failing = -1, leads to the same "Server Error"
        // snackbar as a 500.
        server.failing = -1;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        retry(splash, "Server Error", 0);
        assertEquals(MainActivity.class.getName(), nextActivity(splash).getComponent().getClassName());
    }
}
