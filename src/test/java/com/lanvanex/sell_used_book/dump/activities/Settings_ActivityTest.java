/*
 * Tests the three plain screens opened from Account tab cards: Settings, Donate Books and Schedule
 * Pickup. Each card's intent has to target its screen, and the screen has to show its title and
 * finish when its action-bar back button is tapped. The tab and card helpers come from
 * AccountCardTest.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvanex.sell_used_book.dump.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Settings, Donate books and Schedule pickup: the plain screens of the Account tab. */
public class Settings_ActivityTest extends AccountCardTest {

    @Test
    public void eachOpensFromItsCardWithItsTitleAndGoesBack() {
        Home_Container_Activity home = accountTab();
        // The Schedule Pickup card is GONE. performClick still runs its listener, so the intent it
        // starts is checked anyway.
        assertEquals(View.GONE, home.findViewById(R.id.af_gotoSchedulePickup).getVisibility());
        opensAndGoesBack(clickCard(home, R.id.af_gotoSettings), Settings_Activity.class, "Settings");
        opensAndGoesBack(clickCard(home, R.id.af_gotoDonateBooks), Donate_Books_Activity.class, "Donate Books");
        opensAndGoesBack(clickCard(home, R.id.af_gotoSchedulePickup), Schedule_Pickup_Activity.class, "Schedule Pickup");
    }

    private static void opensAndGoesBack(Intent intent, Class<? extends Activity> screen, String title) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(title, title(activity));
        // The back button sits in the action bar's custom view, not in the activity layout.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
