/*
 * Static values shared by screens. They include display flags, a device token placeholder, the OS
 * release string, the device's ANDROID_ID and address lists, all kept as mutable static state
 * visible to every caller.
 */
package com.lanvanex.sell_used_book.dump.utility;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.lanvanex.sell_used_book.dump.model.UserAddressBean;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    public static boolean shouldShowLayout = false;
    public static int ACTIVITY_NUM = 0;

    public static class LoginVariables {
        public static String DEVICE_TOKEN ="0";

    }
    public static String getAndroidVersion(){
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * ANDROID_ID is scoped to the app signing key and user on Android 8 and later, and it changes
     * after a factory reset.
     */
    public static synchronized String getUniqueId(Context context) {

        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String selectedAddressIDConstant = "";


    public static List<UserAddressBean> previousManageAddressList = new ArrayList<>();
    public static List<UserAddressBean> currentManageAddressList = new ArrayList<>();

}
