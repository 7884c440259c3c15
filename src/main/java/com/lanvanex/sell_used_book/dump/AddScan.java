package com.lanvanex.sell_used_book.dump;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Barcode scanner that adds the scanned ISBN to the sell order.
 */
public class AddScan extends AppCompatActivity {

    public static boolean isBarcodeDetected, isBarcodeReceived;
}
