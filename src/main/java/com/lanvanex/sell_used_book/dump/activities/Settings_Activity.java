/*
 * Shows the settings screen with a custom toolbar titled Settings, whose back button calls the
 * superclass onBackPressed; nothing else is set up here.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lanvanex.sell_used_book.dump.R;

/**
 * The settings screen: its titled toolbar.
 */
public class Settings_Activity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        TextView title = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton backButton = getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        // Calls the AppCompatActivity back handling directly, bypassing any onBackPressed override
        // in this class.
        backButton.setOnClickListener(v -> Settings_Activity.super.onBackPressed());
        title.setText("Settings");
    }
}
