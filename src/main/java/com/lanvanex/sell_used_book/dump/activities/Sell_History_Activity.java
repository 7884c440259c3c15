package com.lanvanex.sell_used_book.dump.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The user's past sell orders.
 */
public class Sell_History_Activity extends AppCompatActivity {
}
