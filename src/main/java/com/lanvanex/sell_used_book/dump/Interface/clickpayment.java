/*
 * Single callback, click_payment, that receives only a Context.
 */
package com.lanvanex.sell_used_book.dump.Interface;

import android.content.Context;

public interface clickpayment {
    void click_payment(Context context);
}
