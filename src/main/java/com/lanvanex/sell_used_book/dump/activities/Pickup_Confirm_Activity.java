package com.lanvanex.sell_used_book.dump.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Confirmation of a scheduled pickup and its payout.
 */
public class Pickup_Confirm_Activity extends AppCompatActivity {

    public static void handleViewClick(Pickup_Confirm_Activity activity, View view) {
    }
}
