/*
 * Process-wide wrapper around one private SharedPreferences file holding string values.
 * getInstance must be the way in, because the constructor reads the static context that
 * getInstance stores first. Later calls overwrite that context but keep reusing the first instance
 * and its preferences file.
 */
package com.lanvanex.sell_used_book.dump.utility;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {
    private static MySharedPreferences mInstance;
    private static SharedPreferences mSharedPreference;
    private static Context mContext;

    private String KEY_PREFERENCE_NAME = "sellyourbook_preferences";
    public   String KEY_DEFAULT = "";

    public MySharedPreferences() {
        mSharedPreference = mContext.getSharedPreferences(KEY_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreference.edit();
    }

    public static MySharedPreferences getInstance(Context mContext) {
        MySharedPreferences.mContext = mContext;
        if (mInstance == null) {
            mInstance = new MySharedPreferences();
        }
        return mInstance;
    }

    public Boolean chk(String KEY) {
        return mSharedPreference.contains(KEY);
    }

    public String getKey(String KEY) {
                // A missing key yields KEY_DEFAULT, so absent and empty values look the same; use
                // chk to tell them apart.
                return mSharedPreference.getString(KEY, KEY_DEFAULT);
    }

    public boolean setKey(String KEY, String VALUE) {
        // apply writes in the background, and the result is false whether or not the write
        // succeeds.
        mSharedPreference.edit().putString(KEY, VALUE).apply();
        return false;
    }
}
