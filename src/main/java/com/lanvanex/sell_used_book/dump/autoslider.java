/*
 * Paired callbacks to start and stop a slider, each given a Context.
 */
package com.lanvanex.sell_used_book.dump;

import android.content.Context;

public interface autoslider {
    void startslider(Context context);
    void stopslider(Context context);
}
