/*
 * Callback getStatusData, delivering a status string together with a Context.
 */
package com.lanvanex.sell_used_book.dump.Interface;

import android.content.Context;

public interface PaymentStatusHistory {
    void getStatusData(Context context, String status);
}
