package com.lanvanex.sell_used_book.dump.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page of extra "url".
 */
public class WebViewActivity extends AppCompatActivity {
}
