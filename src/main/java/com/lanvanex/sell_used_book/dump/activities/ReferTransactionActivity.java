package com.lanvanex.sell_used_book.dump.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The user's referral vouchers.
 */
public class ReferTransactionActivity extends AppCompatActivity {
}
