package com.lanvanex.sell_used_book.dump.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The donate-books screen.
 */
public class Donate_Books_Activity extends AppCompatActivity {
}
