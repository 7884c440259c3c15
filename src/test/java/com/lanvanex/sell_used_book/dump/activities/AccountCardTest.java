package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the tests of the Account tab's screens: the signed-in app's home, its Account tab, and
 * the screen that a card's click starts. Each test starts with no books or orders.
 */
public abstract class AccountCardTest extends StandInTest {

    @Before
    public void startState() {
        server.store.myBooks.clear();
        server.store.orders.clear();
    }

    /** The signed-in app's home with its Account tab shown. */
    protected static Home_Container_Activity accountTab() {
        signIn();
        Home_Container_Activity home = Robolectric.buildActivity(Home_Container_Activity.class).setup().get();
        Home_Container_Activity.bottomNavigationView.setSelectedItemId(R.id.home_account);
        waitUntil(() -> home.findViewById(R.id.af_gotoSettings) != null);
        return home;
    }

    /** The intent that the card starts. */
    protected static Intent clickCard(Home_Container_Activity home, int cardId) {
        home.findViewById(cardId).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Starts the screen from the card's intent, checking that the card opens this screen. */
    protected static <T extends Activity> ActivityController<T> openFromCard(Class<T> screen, int cardId) {
        Intent intent = clickCard(accountTab(), cardId);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    protected static String title(androidx.appcompat.app.AppCompatActivity activity) {
        return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.activity_title)).getText().toString();
    }
}
