package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends StandInTest {

    private static Intent nextActivity(SplashActivity splash) {
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void newUserIsSentToTheIntro() {
        server.setUpdateStatus("3");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void returningLoggedOutUserIsSentToLogin() {
        server.setUpdateStatus("3");
        MyApplication.mSp.setKey("isnewuser", "true");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Login_Activity.class.getName(), nextActivity(splash).getComponent().getClassName());
    }

    @Test
    public void otherStatusShowsTheForcedUpdateDialog() {
        server.setUpdateStatus("1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Update available", ((TextView) dialog.findViewById(R.id.typeofotp)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.regisfabcancel).getVisibility());
    }
}
