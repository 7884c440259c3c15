package com.lanvanex.sell_used_book.dump.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sign-in by mobile number and OTP.
 */
public class Login_Activity extends AppCompatActivity {
}
