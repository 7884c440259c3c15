package com.lanvanex.sell_used_book.dump.network;

import android.content.Context;

import com.lanvanex.sell_used_book.dump.utility.Utils;

/**
 * The connectivity check, the same one as Utils.isInternetAvailable.
 */
public class InternetConnection {

    public static boolean isConnected(Context context) {
        return Utils.isInternetAvailable(context);
    }
}
