/*
 * Receives Firebase Cloud Messaging data messages, turns a message into a custom-layout system
 * notification that opens a screen chosen by the message, and can report delivery back through
 * Utils. onMessageReceived builds a JSONObject from the data map and passes it to
 * sendNotification. sendNotification copies the expected keys into instance fields, using defaults
 * for keys that are absent, then picks the target activity, the layout pair and an optional
 * downloaded image. The fields carry state between the two methods: notificationRef is set while
 * the title is parsed and read afterwards to decide whether the delivery report is sent.
 * onNewToken saves a non-null refreshed registration token to shared preferences.
 */
package com.lanvanex.sell_used_book.dump.pushNotification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.Home_Container_Activity;
import com.lanvanex.sell_used_book.dump.activities.My_Books_Activity;
import com.lanvanex.sell_used_book.dump.activities.Pick_Up_Activity;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONObject;

public class PushFirebaseMessage extends FirebaseMessagingService {
    private static final String TAG = "Alert";
    /**
     * These fields hold the values parsed from the most recent message, and each sendNotification
     * call overwrites them.
     */
    public String notificationTitle = "";
    public String extraKey = "";
    public String extraValue = "";
    public String target = "";
    public String message = "";
    public String buttonText = "";
    /**
     * "0" selects the default layout pair, and any other value selects the custom pair.
     */
    public String notificationType = "0";
    public String imageUrl = "";
    public int notificationId = 0;
    /**
     * "0" means the title carried no reference, and onMessageReceived then skips the delivery
     * report.
     */
    public String notificationRef = "0";

    /**
     * sendNotification calls this with indexes 0 and 1 only after it has confirmed at least two
     * parts, so the fallback text is not reached from there.
     */
    private static String getAtIndex(String[] array, int index) {
        // Check if the index is within the bounds of the array
        if (index >= 0 && index < array.length) {
            return array[index]; // Return the value at the specified index
        } else {
            return "Index out of bounds"; // Return a message indicating the index is out of bounds
        }
    }

    /**
     * Downloads and decodes on the calling thread. A malformed URL or an I/O error is printed and
     * gives null, and a body that is not an image also decodes to null.
     */
    public static Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the input stream with the connection, on success and on failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Each key is read in its own try block, because JSONObject.getString throws when a key is
     * missing. A missing key therefore resets only that one field to its default, and the other
     * keys are still read.
     */
    private void sendNotification(JSONObject jsonObject) {
        Log.d("notificationsend", jsonObject.toString());
        // Reset first, so that a reference left over from an earlier message on this service
        // instance is not reported for this one.
        notificationRef = "0";
        try {
            notificationType = jsonObject.getString("ntype");
        } catch (Exception e) {
            notificationType = "0";
            Log.e(TAG, "Json Exception: " + e.getMessage());
        }
        try {
            buttonText = jsonObject.getString("btn_text");
        } catch (Exception e) {
            buttonText = "";
            Log.e(TAG, "Json Exception: " + e.getMessage());
        }
        try {
            // The title is split at every underscore. For example, "42_Book sold" gives
            // notificationRef "42" and notificationTitle "Book sold".
            String[] titleParts = splitStringWithUnderscore(jsonObject.getString("title"));
            Log.d("NotificationTitleArray", Arrays.toString(titleParts));
            if (titleParts.length > 1){

                notificationRef = getAtIndex(titleParts,0);

                notificationTitle = getAtIndex(titleParts,1);
            } else {

                // With no underscore the whole title is shown, and there is no reference.
                notificationTitle = jsonObject.getString("title");
            }
        } catch (Exception e) {
            notificationTitle = "test";
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        try {
            message = jsonObject.getString("m");
        } catch (Exception e) {
            message = "message test";
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        try {
            imageUrl = jsonObject.getString("image");
        } catch (Exception e) {
            imageUrl = "";
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        try {
            target = jsonObject.getString("target");
        } catch (Exception e) {
            target = "";
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        try {
            extraKey = jsonObject.getString("para");
        } catch (Exception e) {
            extraKey = "";
        }
        try {
            extraValue = jsonObject.getString("para_val");
        } catch (Exception e) {
            extraValue = "";
        }
        // Routing tests substrings in order and the first match wins, so a target containing both
        // "pickup_detail" and "pickup_list" opens Pick_Up_Activity.
        Intent intent = null;
        if(target.contains("pickup_detail")){
            intent = new Intent(this, Pick_Up_Activity.class);
            // Takes the text after the last "@". For example, "pickup_detail@315" gives "315".
            // With no "@", lastIndexOf returns -1, so the whole target is used.
            String pickup_id =  target.substring(target.lastIndexOf("@")+1);
            intent.putExtra("order_id",pickup_id);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("clicked","clicked");
            intent.putExtra("notificatiionID",notificationRef);
        } else if(target.contains("pickup_list")){

            intent = new Intent(this, Home_Container_Activity.class);
            intent.putExtra("fragment_type","3");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("clicked","clicked");
            intent.putExtra("notificatiionID",notificationRef);
        }else if(target.contains("user_book")){

            intent = new Intent(this, My_Books_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("clicked","clicked");
            intent.putExtra("notificatiionID",notificationRef);
        } else{
            try {
                intent = new Intent(this, Home_Container_Activity.class);
                if(!extraKey.equals("")){

                    intent.putExtra(extraKey, extraValue);
                }
            } catch (Exception e) {

                intent = new Intent(this, Home_Container_Activity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // The random value serves as both the PendingIntent request code and the notification id.
        // Intents that differ only in extras would otherwise match an existing PendingIntent and
        // reuse its old extras.
        Random rand = new Random();
        notificationId = rand.nextInt();

        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = null;
        // Android 8 and later need a channel for every notification. Creating a channel whose id
        // already exists keeps the user's settings for it, so repeating this call on each message
        // is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel_1";
            CharSequence channelName = getString(R.string.channel_name);
            String channelDescription = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            notificationManager.createNotificationChannel(channel);
            notificationBuilder = new NotificationCompat.Builder(this, channelId);
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }
        notificationBuilder.setSmallIcon(R.drawable.app_icon_white);
        RemoteViews expandedView = null;
        RemoteViews collapsedView = null;
        // Both layout pairs must define notification_title and notification_text, because the same
        // view ids are filled below whichever pair is chosen.
        if (notificationType.equals("0")){
            collapsedView = new RemoteViews(getPackageName(),
                    R.layout.notification_small_default);
            expandedView = new RemoteViews(getPackageName(), R.layout.custom_notification_default);


        }else{
            collapsedView = new RemoteViews(getPackageName(),
                    R.layout.notification_small);
            expandedView = new RemoteViews(getPackageName(), R.layout.custom_notification);

        }

        expandedView.setTextViewText(R.id.notification_title, notificationTitle);
        expandedView.setTextViewText(R.id.notification_text, message);

        collapsedView.setTextViewText(R.id.notification_title, notificationTitle);
        collapsedView.setTextViewText(R.id.notification_text, message);
        // The button appears only in the collapsed layout. It is set to GONE when "btn_text" is
        // empty, so the layout leaves no space for it.
        int buttonVisibility = View.GONE;
        if (!buttonText.equals("")) {

            collapsedView.setTextViewText(R.id.notification_btn, buttonText);
            buttonVisibility = View.VISIBLE;
        }
        collapsedView.setViewVisibility(R.id.notification_btn, buttonVisibility);
        // With an image, the expanded view is used for both the normal and the big content;
        // without one, the collapsed view is used for both. The download blocks here, and Firebase
        // calls onMessageReceived off the main thread.
        if (!imageUrl.equals("")) {
            Bitmap bitmap = getBitmapFromURL(imageUrl);
            expandedView.setImageViewBitmap(R.id.large_img, bitmap);
            notificationBuilder.setCustomContentView(expandedView);
            notificationBuilder.setCustomBigContentView(expandedView);

        } else {
            notificationBuilder.setCustomContentView(collapsedView);
            notificationBuilder.setCustomBigContentView(collapsedView);
        }

        // DEFAULT_ALL applies the system's default sound, vibration and lights. Auto-cancel
        // removes the notification once it is tapped.
        notificationBuilder.setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true); //Hide notification after click

        // Because the id is random, each message adds a new notification instead of replacing the
        // one shown before.
        notificationManager.notify(notificationId, notificationBuilder.build()); //Send notification

    }
    private static String[] splitStringWithUnderscore(String input) {
        // Use the split method to split the input string by "_"
        return input.split("_");
    }
    @SuppressLint("StaticFieldLeak")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("newmessge", "hello_hello");

        for (String key : remoteMessage.getData().keySet()) {
            if (key.equals("google.message_id")) {
                String messageId = remoteMessage.getData().get(key);
            }
        }

        Log.e("remotemsg",  ": " + remoteMessage.toString());

        try {

            //Get data from JSON
            JSONObject jsonData = new JSONObject(remoteMessage.getData());
            sendNotification(jsonData);


        } catch (Exception e) {
            Log.e("tagggg", "Exception: " + e.getMessage());
        }
        //delivered status
        String status = Utils.encryptedValue("received");

        // The report is sent only when this message's title held a reference.
        if (!notificationRef.equals("0")){
            // The status and the reference are passed through Utils.encryptedValue before
            // Utils.updateNotification sends them, together with the token and device id from
            // MyApplication.
            String notificationid = Utils.encryptedValue(notificationRef);
            Log.d("notificationID", notificationRef);
            String token = MyApplication.getToken();
            String device_id = MyApplication.getMobileUniqueId();
            Utils.updateNotification(PushFirebaseMessage.this, status, notificationid, token, device_id);
        }


        RemoteMessage.Notification notification = remoteMessage.getNotification();


    }

    /**
     * Stores the token under "fcm_token" in the "DeviceToken" file, which is the same file and key
     * that ConfigData.getToken reads. commit writes synchronously before the method returns.
     */
    @Override
    public void onNewToken(String token) {
        Log.e("token","sendRegistrationToServer");
        if (token != null){
            SharedPreferences prefs =  getSharedPreferences("DeviceToken", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("fcm_token",token);
            editor.commit();
        }
    }


}
