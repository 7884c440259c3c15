/*
 * Callback add_remove_book, passing a Context and id, qty, price and isadd strings.
 */
package com.lanvanex.sell_used_book.dump.Interface;

import android.content.Context;

public interface AddAndRemove {
    void add_remove_book(Context context, String id, String qty, String price, String isadd);
}
