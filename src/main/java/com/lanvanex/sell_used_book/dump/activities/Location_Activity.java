package com.lanvanex.sell_used_book.dump.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Reads the user's place and stores it in the session before Home opens.
 */
public class Location_Activity extends AppCompatActivity {
}
