/*
 * Sets up the schedule pickup screen's custom toolbar with its title and a back button given
 * ClickDispatcher(this, 4). handleBackClick is a static helper that takes the activity explicitly
 * and calls its onBackPressed.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lanvanex.sell_used_book.dump.R;

/**
 * The schedule-pickup screen: its titled toolbar.
 */
public class Schedule_Pickup_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_pickup);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        TextView title = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton backButton = getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        backButton.setOnClickListener(new ClickDispatcher(this, 4));
        title.setText("Schedule Pickup");
    }

    /**
     * The activity is passed in rather than captured, so the helper holds no reference between
     * calls.
     */
    public static void handleBackClick(Schedule_Pickup_Activity activity, View view) {
        activity.onBackPressed();
    }
}
