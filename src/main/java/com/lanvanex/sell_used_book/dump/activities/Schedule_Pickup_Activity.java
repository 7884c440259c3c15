package com.lanvanex.sell_used_book.dump.activities;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The schedule-pickup screen.
 */
public class Schedule_Pickup_Activity extends AppCompatActivity {

    public static void handleBackClick(Schedule_Pickup_Activity activity, View view) {
    }
}
