/*
 * Checks that opening the instructions screen, as a signed-in user with no network, leaves no
 * progress dialog showing. The screen gets order extras for bank account, UPI detail, order id,
 * final amount and label image.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class Instructions_ActivityTest extends StandInTest {

    @Test
    public void offlineTheSpinnerCloses() {
        signIn();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow connectivity manager reports being offline. It
        // is set before the activity is built, so any network check made during setup sees no
        // connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Instructions_Activity.class)
                .putExtra("bank_ac", "0").putExtra("upi_detail", "0").putExtra("order_id", "1")
                .putExtra("final_amount", "60.0").putExtra("label_img", "data:text/html,Label");
        Robolectric.buildActivity(Instructions_Activity.class, intent).setup();
        // setup() runs the activity through create, start and resume, so this checks the dialog
        // state after the screen is fully shown.
        assertFalse(Utils.isProgressDialogShowing());
    }
}
