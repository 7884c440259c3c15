package com.lanvanex.sell_used_book.dump.activities;

import android.view.View;

import com.lanvanex.sell_used_book.dump.Interface.PaymentStatusHistory;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Earnings per pickup.
 */
public class My_Earning_Activity extends AppCompatActivity {

    public static PaymentStatusHistory paymentStatusHistory;

    public static void handleViewClick(My_Earning_Activity activity, View view) {
    }

    public static void handleButtonClick(My_Earning_Activity activity, View view) {
    }
}
