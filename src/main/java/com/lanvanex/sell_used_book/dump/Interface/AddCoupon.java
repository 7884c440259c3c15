/*
 * Like AddAndRemove's callback, with a coupon string as an extra argument.
 */
package com.lanvanex.sell_used_book.dump.Interface;

import android.content.Context;

public interface AddCoupon {

    void add_coupon(Context context, String id, String qty, String price, String isadd, String coupon);
}
