/*
 * Checks that the intro screen loads its slides from the server and that continuing from it stores
 * the isnewuser flag and starts the login screen.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends StandInTest {

    @Test
    public void showsTheServersSlidesThenContinuesToLogin() {
        MainActivity intro = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter count and the pager's child views are filled in asynchronously. The test
        // waits until all three slides have arrived and at least one page view has been built.
        waitUntil(() -> intro.introSliderAdapter.getCount() == 3 && intro.introPager.getChildCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < intro.introPager.getChildCount(); i++) {
            titles.add(((TextView) intro.introPager.getChildAt(i).findViewById(R.id.introVPtitle)).getText().toString());
        }
        // Only pages the pager has created are searched, and the collected titles are the failure
        // message, so a miss shows what was found.
        assertTrue(titles.toString(), titles.contains("Sell your old books"));

        intro.findViewById(R.id.intro_continue).performClick();
        assertEquals("true", MyApplication.mSp.getKey("isnewuser"));
        assertEquals(Login_Activity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
