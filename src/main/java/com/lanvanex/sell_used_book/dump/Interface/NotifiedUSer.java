package com.lanvanex.sell_used_book.dump.Interface;

import android.content.Context;

public interface NotifiedUSer {
    /**
     * The arraylist parameter is a String, not a list.
     */
    void notified(Context context,String id, String arraylist, String day);
}
