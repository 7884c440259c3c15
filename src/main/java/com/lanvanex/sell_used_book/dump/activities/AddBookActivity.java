package com.lanvanex.sell_used_book.dump.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Details form for a book the server does not know, added to the sell order.
 */
public class AddBookActivity extends AppCompatActivity {
}
