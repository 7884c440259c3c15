package com.lanvanex.sell_used_book.dump.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The settings screen.
 */
public class Settings_Activity extends AppCompatActivity {
}
