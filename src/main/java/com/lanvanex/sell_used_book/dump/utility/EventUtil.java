/*
 * Logs Firebase Analytics events that carry zero to four string parameters.
 */
package com.lanvanex.sell_used_book.dump.utility;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class EventUtil {
    /**
     * Each method reassigns this field from FirebaseAnalytics.getInstance before logging, so no
     * setup call is needed.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Keys and values pair up by position, so key2 is logged with value2. The event name comes
     * last.
     */
    public static void threeParameterEvent(Context context, String only_key1, String key2, String key3,String value1,String value2,String value3,String evenName) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(only_key1, value1);
        bundle.putString(key2, value2);
        bundle.putString(key3, value3);
        mFirebaseAnalytics.logEvent(evenName, bundle);
    }
    public static void twoParameterEvent(Context context, String only_key1, String key2, String value1,String value2,String evenName) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(only_key1, value1);
        bundle.putString(key2, value2);
        mFirebaseAnalytics.logEvent(evenName, bundle);
    }
    public static void oneParameterEvent(Context context, String key, String value, String name) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        mFirebaseAnalytics.logEvent(name, bundle);
    }
    public static void noParameterEvent(Context context,String name) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    public static void fourParameterEvent(Context context, String only_key1, String key2, String key3, String key4,String value1,String value2,String value3,String value4,String evenName) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(only_key1, value1);
        bundle.putString(key2, value2);
        bundle.putString(key3, value3);
        bundle.putString(key4, value4);
        mFirebaseAnalytics.logEvent(evenName, bundle);

    }
}
