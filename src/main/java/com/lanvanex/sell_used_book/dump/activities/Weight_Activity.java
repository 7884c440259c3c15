package com.lanvanex.sell_used_book.dump.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Parcel weight and video for orders that need them.
 */
public class Weight_Activity extends AppCompatActivity {
}
