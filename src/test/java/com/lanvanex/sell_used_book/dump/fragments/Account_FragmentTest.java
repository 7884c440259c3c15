/*
 * Tests the Account tab of the home screen under Robolectric, against the server object kept by
 * the shared base class. Each test signs in, builds Home_Container_Activity, selects the Account
 * item in the bottom navigation and idles the main looper so the fragment is attached before its
 * views are read. The click helpers read the next started intent from the activity's shadow, so
 * each click that starts a screen must be followed by exactly one read, or later assertions see
 * the wrong intent. The tests cover the session text, every navigation row, the account-link
 * switch with a replying and a failing server, and the contact dialog.
 */
package com.lanvanex.sell_used_book.dump.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.activities.EarnWithBC;
import com.lanvanex.sell_used_book.dump.activities.Home_Container_Activity;
import com.lanvanex.sell_used_book.dump.activities.Manage_Address_Activity;
import com.lanvanex.sell_used_book.dump.activities.My_Books_Activity;
import com.lanvanex.sell_used_book.dump.activities.My_Earning_Activity;
import com.lanvanex.sell_used_book.dump.activities.Profile_Activity;
import com.lanvanex.sell_used_book.dump.activities.Sell_History_Activity;
import com.lanvanex.sell_used_book.dump.activities.Settings_Activity;
import com.lanvanex.sell_used_book.dump.activities.Donate_Books_Activity;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class Account_FragmentTest extends StandInTest {

    /**
     * Set by openAccountTab and read by both helpers, so openAccountTab must run first in every
     * test.
     */
    private Home_Container_Activity home;

    /** Signs in, starts the app's home and picks the Account tab in the bottom navigation. */
    private Account_Fragment openAccountTab() {
        signIn();
        home = Robolectric.buildActivity(Home_Container_Activity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.home_bottom_nav_view)).setSelectedItemId(R.id.home_account);
        // Runs the fragment transaction queued by setSelectedItemId; until then the Account views
        // may not be in the hierarchy and findViewById would return null.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every intent started while the home screen came up, so the first
        // clickAndGetStarted reads only the intent its own click started.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        // The tab's fragment sits in the tempLayout container; the cast throws ClassCastException
        // if another tab's fragment is shown there.
        return (Account_Fragment) home.getSupportFragmentManager().findFragmentById(R.id.tempLayout);
    }

    /**
     * Clicks the view and returns the class name of the intent it started; throws
     * NullPointerException if the click started nothing.
     */
    private String clickAndGetStarted(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSessionAndOpensEachScreen() {
        openAccountTab();
        // Name and number come from the session that signIn stores.
        assertEquals("Asha Rao", text(R.id.af_name));
        assertEquals("9876543210", text(R.id.af_mobile_number));
        // The profile row and its forward arrow both lead to Profile_Activity.
        assertEquals(Profile_Activity.class.getName(), clickAndGetStarted(R.id.gotoProfile));
        assertEquals(Profile_Activity.class.getName(), clickAndGetStarted(R.id.forward_button));
        assertEquals(EarnWithBC.class.getName(), clickAndGetStarted(R.id.ReferAndEarn));
        assertEquals(My_Earning_Activity.class.getName(), clickAndGetStarted(R.id.af_gotoRefer_Earn));
        assertEquals(Sell_History_Activity.class.getName(), clickAndGetStarted(R.id.af_gotoSellHistory));
        assertEquals(My_Books_Activity.class.getName(), clickAndGetStarted(R.id.af_gotoMyBooks));
        assertEquals(Settings_Activity.class.getName(), clickAndGetStarted(R.id.af_gotoSettings));
        assertEquals(Donate_Books_Activity.class.getName(), clickAndGetStarted(R.id.af_gotoDonateBooks));
        // Checked by hand because the intent must also carry from_profile as true; the false
        // default makes the assertion fail if the extra is missing.
        home.findViewById(R.id.af_gotoManage_Address).performClick();
        Intent address = shadowOf(home).getNextStartedActivity();
        assertEquals(Manage_Address_Activity.class.getName(), address.getComponent().getClassName());
        assertEquals(true, address.getBooleanExtra("from_profile", false));
    }

    @Test
    public void linkSwitchShowsTheRepliedState() {
        // Both the preference under key "0" and the server's bc_link start at "1", and the next
        // assertion shows the tab then reads as connected.
        MyApplication.mSp.setKey("0", "1");
        server.store.users.get("1").put("bc_link", "1");
        openAccountTab();
        assertEquals("Your lanvanex account has been connected", text(R.id.af_accountConnectedTextView));
        home.findViewById(R.id.af_switchAccountLink).performClick();
        // The switch waits on a server reply; after it, both the server record and the local
        // preference must read "0".
        waitUntil(() -> text(R.id.af_accountConnectedTextView).endsWith("disconnected"));
        assertEquals("0", server.store.users.get("1").get("bc_link"));
        assertEquals("0", MyApplication.mSp.getKey("0"));
    }

    @Test
    public void contactUsOpensWhatsAppAndMailAndClosesOnOk() {
        openAccountTab();
        // Set after the tab opens, so the assertions below show the dialog reads these preferences
        // when it is built on each click.
        MyApplication.mSp.setKey("1234567890", "9123456780");
        MyApplication.mSp.setKey("dump@lanvanex.com", "help@example.com");
        home.findViewById(R.id.af_gotoContactus).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("9123456780", ((TextView) dialog.findViewById(R.id.c_mobile)).getText().toString());
        dialog.findViewById(R.id.c_mobile).performClick();
        // The stored number "9123456780" is sent with a +91 prefix, giving phone=+919123456780;
        // the dialog must close once the link starts.
        assertEquals("https://api.whatsapp.com/send?phone=+919123456780", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        home.findViewById(R.id.af_gotoContactus).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("help@example.com", ((TextView) dialog.findViewById(R.id.c_email)).getText().toString());
        dialog.findViewById(R.id.c_email).performClick();
        // The mail link carries empty subject and body parameters.
        assertEquals("mailto:help@example.com?subject=&body=", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        home.findViewById(R.id.af_gotoContactus).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The OK button only dismisses the dialog and starts nothing.
        dialog.findViewById(R.id.ok_Btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aCutConnectionLeavesTheLinkAsItWas() {
        MyApplication.mSp.setKey("0", "1");
        openAccountTab();
        // With server.failing at -1 the switch's request does not change the link; the preference
        // under "0" must keep "1" once server.quietFor(500) holds.
        server.failing = -1;
        home.findViewById(R.id.af_switchAccountLink).performClick();
        waitUntil(() -> server.quietFor(500));
        assertEquals("1", MyApplication.mSp.getKey("0"));
    }
}
