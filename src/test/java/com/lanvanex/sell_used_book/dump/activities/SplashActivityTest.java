package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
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
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends StandInTest {

    /** The app as built (versionCode 1) is the latest version, as the data file seeds it. */
    @Before
    public void latestVersion() {
        server.setVersions("1", "1");
    }

    private static Intent nextActivity(SplashActivity splash) {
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
        assertEquals(View.GONE, dialog.findViewById(R.id.regisfabcancel).getVisibility());
        dialog.findViewById(R.id.updateButton).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + splash.getPackageName(), store.getDataString());
        assertEquals("false", MyApplication.mSp.getKey("IsLoggedIn"));
        assertEquals("", MyApplication.mSp.getKey("id"));
        assertEquals("", MyApplication.mSp.getKey("CITY"));
    }

    @Test
    public void offlineSaysServerError() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCutConnectionStaysOnTheSplash() {
        server.failing = -1;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> server.quietFor(500));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
