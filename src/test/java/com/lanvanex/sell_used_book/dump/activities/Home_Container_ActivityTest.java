/*
 * Tests the home container. Tab clicks swap the fragment in R.id.tempLayout and move the floating
 * button, and back presses return home before asking to exit. It also covers the toolbar header,
 * the overflow menu actions, and the reports sent when the app is opened from a notification.
 * Before each test, allowNotifications grants the notification permission, sets ANDROID_ID and
 * signs in. Fragment changes are checked after idling the main looper, and server replies by
 * waiting on the store or on stored keys.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.fragments.Account_Fragment;
import com.lanvanex.sell_used_book.dump.fragments.Home_Fragment;
import com.lanvanex.sell_used_book.dump.fragments.Pickup_Fragment;
import com.lanvanex.sell_used_book.dump.fragments.SellBooks_Fragment;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;

public class Home_Container_ActivityTest extends StandInTest {

    @Before
    public void allowNotifications() {
        // The permission, a fixed device id and a signed-in user are all in place before any
        // activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        signIn();
    }

    private static Home_Container_Activity open(Intent intent) {
        return Robolectric.buildActivity(Home_Container_Activity.class, intent).setup().get();
    }

    private static Intent home() {
        return new Intent(RuntimeEnvironment.getApplication(), Home_Container_Activity.class);
    }

    private static Fragment shown(Home_Container_Activity activity) {
        // Idling 500 ms of main-looper time lets pending fragment transactions and delayed posts
        // run before the container is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity.getSupportFragmentManager().findFragmentById(R.id.tempLayout);
    }

    private static void chooseMenu(Home_Container_Activity activity, int item) {
        activity.moreHelpButton.performClick();
        // Opens the overflow menu from its button, then runs the item's action as a tap would.
        activity.toolbarMenu.performItemAction(activity.toolbarMenu.findItem(item), 0);
    }

    private static Dialog faqDialog(Home_Container_Activity activity) {
        chooseMenu(activity, R.id.faq_menu_item);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static boolean exitAsked() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing alert whose message is the exit prompt counts, so dialogs left from
        // earlier steps do not.
        return dialog != null && dialog.isShowing() && "Do you want to exit?".equals(String.valueOf(shadowOf(dialog).getMessage()));
    }

    @Test
    public void tabsSwapFragmentsAndBackReturnsHome() {
        Home_Container_Activity activity = open(home());
        assertTrue(shown(activity) instanceof Home_Fragment);
        int[] tabs = {R.id.home_sell_book, R.id.home_pickup, R.id.home_account};
        Class<?>[] fragments = {SellBooks_Fragment.class, Pickup_Fragment.class, Account_Fragment.class};
        // slot is a quarter of the screen width. After tab i the button's center should sit at (i
        // + 1.5) slots within 1 pixel, using half its height as half its width. For a slot of 270,
        // tab 0 puts the center at 405.
        float slot = Home_Container_Activity.getQuarterScreenWidth(activity);
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            assertEquals(fragments[i], shown(activity).getClass());
            assertEquals((i + 1.5f) * slot, activity.homeFab.getX() + activity.homeFab.getHeight() / 2f, 1f);
        }
        // The first back press returns to Home. The second, made on Home, shows the exit prompt.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof Home_Fragment);
        activity.onBackPressed();
        assertTrue(exitAsked());
    }

    @Test
    public void startOnPickupsGoesBackHome() {
        // fragment_type 3 opens the pickup tab, and back from there goes home without the exit
        // prompt.
        Home_Container_Activity activity = open(home().putExtra("fragment_type", "3"));
        assertTrue(shown(activity) instanceof Pickup_Fragment);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof Home_Fragment);
        assertFalse(exitAsked());
    }

    @Test
    public void locationHeaderShowsCityOpensAddressesAndStoresPincodeCheck() {
        // 560001 is a pincode the server does not serve, so the background check stores status 0
        // and this message.
        MyApplication.mSp.setKey("POSTALCODE", "560001");
        Home_Container_Activity activity = open(home());
        assertEquals("New Delhi", Home_Container_Activity.tool_Bar_Title.getText().toString());
        waitUntil(() -> "0".equals(MyApplication.mSp.getKey("pincodeStatus")));
        assertEquals("We do not pick up books at 560001 yet.", MyApplication.mSp.getKey("pinMessage"));
        Home_Container_Activity.tool_Bar_Title.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Manage_Address_Activity.class.getName(), intent.getComponent().getClassName());
        // The header opens address management marked as coming from the profile.
        assertTrue(intent.getBooleanExtra("from_profile", false));
        assertFalse(intent.getBooleanExtra("from_page", true));
    }

    @Test
    public void faqShowsTheTextOrElseThePage() {
        Home_Container_Activity activity = open(home());
        Dialog dialog = faqDialog(activity);
        assertTrue(((TextView) dialog.findViewById(R.id.faqFull_Tv)).getText().toString().startsWith("How do I sell my books?"));
        dialog.dismiss();

        Map<String, String> faq = server.store.faq.get(0);
        // The first FAQ entry is swapped for one with no text and only a URL, so the dialog falls
        // back to a WebView. The finally block restores it for later tests.
        server.store.faq.set(0, Map.of("faq_full", "", "faq_url", "https://www.example.com/faq"));
        try {
            WebView page = faqDialog(activity).findViewById(R.id.full_faq);
            assertEquals(View.VISIBLE, page.getVisibility());
            assertEquals("https://www.example.com/faq", shadowOf(page).getLastLoadedUrl());
        } finally {
            server.store.faq.set(0, faq);
        }
    }

    @Test
    public void faqOfflineSaysSo() {
        Home_Container_Activity activity = open(home());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the FAQ action shows the No Internet alert instead of sending a
        // request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        chooseMenu(activity, R.id.faq_menu_item);
        assertEquals("No Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void helpOpensWhatsAppOnlyWithAStoredNumber() {
        Home_Container_Activity activity = open(home());
        chooseMenu(activity, R.id.help_menu_item);
        // With no number stored under key "1234567890", the help item starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        MyApplication.mSp.setKey("1234567890", "9123456789");
        chooseMenu(activity, R.id.help_menu_item);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=+919123456789", intent.getDataString());
    }

    @Test
    public void howItWorksReturnsToHome() {
        Home_Container_Activity activity = open(home());
        activity.findViewById(R.id.home_pickup).performClick();
        assertTrue(shown(activity) instanceof Pickup_Fragment);
        // How it works switches back to the Home fragment from any tab.
        chooseMenu(activity, R.id.how_itWorks_menu_item);
        assertTrue(shown(activity) instanceof Home_Fragment);
    }

    /**
     * Leaves a token in Firebase Messaging's own token store, where getToken() finds it as on a registered
     * device. The library keeps that store in a static field, opened with the first test's context.
     */
    private static void fcmHasToken(String token) throws Exception {
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // The private getTokenWithoutTriggeringSync is called first so that the static store field
        // is set before it is read.
        Method cached = FirebaseMessaging.class.getDeclaredMethod("getTokenWithoutTriggeringSync");
        cached.setAccessible(true);
        cached.invoke(messaging);
        Field field = FirebaseMessaging.class.getDeclaredField("store");
        field.setAccessible(true);
        // get(null) reads the field because it is static.
        Object store = field.get(null);
        Method save = store.getClass().getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        // Saves the token together with the app version from MyApplication.
        save.invoke(store, "", "000000000000", token, MyApplication.getApplicationVersion());
    }

    @Test
    public void notificationLaunchReportsClickVisitAndNewToken() throws Exception {
        fcmHasToken("fcm-token-1");
        // The clicked and notificatiionID extras mark a notification launch, and their keys are
        // used exactly as spelled.
        open(home().putExtra("clicked", "clicked").putExtra("notificatiionID", "42"));
        Map<String, String> user = server.store.users.get("1");
        // All three reports arrive asynchronously: the click for notification 42, an app visit,
        // and the new FCM token on user 1.
        waitUntil(() -> server.store.notifications.containsKey("42") && user.containsKey("app_visits")
                && "fcm-token-1".equals(user.get("fcm_token")));
        assertEquals(List.of("clicked"), server.store.notifications.get("42"));
        // The token is also kept locally, where ConfigData.getToken reads it.
        assertEquals("fcm-token-1", ConfigData.getToken(RuntimeEnvironment.getApplication()));
    }
}
