/*
 * Application subclass that, once Android runs onCreate, stores itself in a static field and
 * builds one shared Volley request queue and the preferences wrapper for the whole process. The
 * static helpers read system and stored values through that instance, so getAppContext and
 * getFcmToekn fail with a NullPointerException if called before onCreate. Version and device-id
 * lookups swallow every exception and fall back to an empty string.
 */
package com.lanvanex.sell_used_book.dump.utility;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class MyApplication extends Application {

    public static MySharedPreferences mSp;
    private static MyApplication mInstance;

    private static RequestQueue mRequest;
    private ImageLoader mImageLoader;
    private Context mCtx;


    public static Context getAppContext() {
        return mInstance.getApplicationContext();
    }

    public static String getApplicationVersion() {
        String version = "";
        try {
            PackageInfo pInfo = mInstance.getPackageManager().getPackageInfo(mInstance.getPackageName(), 0);
            // The numeric versionCode is returned as text, for example 12 becomes "12"; any
            // failure leaves the empty string.
            version = String.valueOf(pInfo.versionCode);
        } catch (Exception e) {
        }
        return version;
    }


    public static String getMobileUniqueId() {

        String UniqueID = "";
        try {
            UniqueID = Settings.Secure.getString(mInstance.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return UniqueID;
    }

    public static String getToken() {
        String token = "0";
        token = Utils.encryptedValue(token);
        String customerId = Utils.getcustomer_id(mInstance);
        // A stored customer id takes priority; the encrypted form of "0" is returned only when
        // that id is empty, and it is just logged otherwise.
        if(customerId.isEmpty()){
            return token;
        }else {
            Log.d("token",token);
            return customerId;
        }
    }

    public static String getFcmToekn() {
        SharedPreferences sp = mInstance.getSharedPreferences("DeviceToken", Context.MODE_PRIVATE);
        // Falls back to "0" when no FCM token has been saved in the DeviceToken file yet.
        String fcm_token = sp.getString("fcm_token", "0");
        return fcm_token;
    }


    public static MyApplication getInstance() {
        return mInstance;
    }





    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public RequestQueue getRequestQueue() {
        return mRequest;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the static helpers can reach the application from here on.
        mInstance = this;
        // always light mode
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Created once per process; getRequestQueue hands out this same queue.
        mRequest = Volley.newRequestQueue(this);
        mSp = MySharedPreferences.getInstance(this);

    }
}
