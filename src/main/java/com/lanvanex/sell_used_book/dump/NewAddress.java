package com.lanvanex.sell_used_book.dump;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Form for a new pickup address, prefilled from the current location.
 */
public class NewAddress extends AppCompatActivity {
}
