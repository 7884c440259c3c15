package com.lanvanex.sell_used_book.dump.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First-run intro: the slides from sell_home.php, then Login_Activity.
 */
public class MainActivity extends AppCompatActivity {
}
