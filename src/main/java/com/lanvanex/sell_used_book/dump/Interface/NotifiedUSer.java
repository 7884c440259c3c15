/*
 * Single callback, notified, taking a Context and id, notifyId and isbn strings.
 */
package com.lanvanex.sell_used_book.dump.Interface;

import android.content.Context;

public interface NotifiedUSer {
    void notified(Context context,String id, String notifyId, String isbn);
}
