/*
 * Tests PushFirebaseMessage by handing it data payloads as FCM would and inspecting the
 * notification it posts and the intent its tap would send. Before each test the device gets a
 * fixed Android ID, the user signs in and the service is created through Robolectric. The title's
 * prefix before an underscore serves as the notification id, the target value picks the screen to
 * open, and an image switches the layout. The first test also checks that the service reports the
 * notification as received to the server and stores a new token.
 */
package com.lanvanex.sell_used_book.dump.pushNotification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.activities.Home_Container_Activity;
import com.lanvanex.sell_used_book.dump.activities.My_Books_Activity;
import com.lanvanex.sell_used_book.dump.activities.Pick_Up_Activity;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

public class PushFirebaseMessageTest extends StandInTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The system notification service, whose shadow lists what the service posts.
     */
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private PushFirebaseMessage service;

    @Before
    public void device() {
        // Gives the device a fixed Android ID before the service is created.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        signIn();
        service = Robolectric.setupService(PushFirebaseMessage.class);
    }

    /** Hands the data payload to the service as FCM does and returns the notification it posts. */
    private Notification push(Map<String, String> data) {
        // Cancelled first so get(0) is the notification from this push alone.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage.Builder("000000000000@fcm.googleapis.com").setData(data).build());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private static Intent tap(Notification notification) {
        // The intent held by the notification's PendingIntent, which a tap would send.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushShowsNotificationOpensThePickupAndReportsReceived() {
        // "42_Pickup booked" splits into id 42 and the shown title; target "pickup_detail@7" opens
        // Pick_Up_Activity with order_id 7.
        Notification notification = push(Map.of("title", "42_Pickup booked", "m", "Your pickup is on Monday",
                "btn_text", "View", "ntype", "1", "target", "pickup_detail@7"));
        assertEquals("channel_1", notification.getChannelId());
        assertEquals(R.layout.notification_small, notification.contentView.getLayoutId());
        // Inflates the RemoteViews into a real view so its texts and button can be read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("Pickup booked", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Your pickup is on Monday", ((TextView) view.findViewById(R.id.notification_text)).getText().toString());
        assertEquals("View", ((TextView) view.findViewById(R.id.notification_btn)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.notification_btn).getVisibility());

        Intent intent = tap(notification);
        assertEquals(Pick_Up_Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("order_id"));
        assertEquals("clicked", intent.getStringExtra("clicked"));
        assertEquals("42", intent.getStringExtra("notificatiionID"));
        // The service reports notification 42 to the server with the single state "received".
        waitUntil(() -> List.of("received").equals(server.store.notifications.get("42")));

        // A new FCM token is saved where ConfigData.getToken reads it.
        service.onNewToken("fcm-token-2");
        assertEquals("fcm-token-2", ConfigData.getToken(app));
    }

    @Test
    public void targetsImageAndMissingReference() {
        // Target pickup_list opens the home screen on fragment_type "3", the pickups tab.
        Intent pickups = tap(push(Map.of("title", "43_Picked up", "m", "Done", "target", "pickup_list")));
        assertEquals(Home_Container_Activity.class.getName(), pickups.getComponent().getClassName());
        assertEquals("3", pickups.getStringExtra("fragment_type"));

        Intent books = tap(push(Map.of("title", "44_Back in stock", "m", "Sell it now", "target", "user_book")));
        assertEquals(My_Books_Activity.class.getName(), books.getComponent().getClassName());
        assertEquals("44", books.getStringExtra("notificatiionID"));

        // With an image the default custom layout is used, and para names the extra that carries
        // para_val.
        Notification offer = push(Map.of("title", "Offer", "m", "Sell more", "image", "http://localhost:8765/offer.png",
                "para", "offer", "para_val", "BONUS20"));
        assertEquals(R.layout.custom_notification_default, offer.contentView.getLayoutId());
        Intent home = tap(offer);
        assertEquals(Home_Container_Activity.class.getName(), home.getComponent().getClassName());
        assertEquals("BONUS20", home.getStringExtra("offer"));

        // A title with no id prefix gives the notificatiionID "0".
        Intent noReference = tap(push(Map.of("title", "Reminder", "m", "Your books wait", "target", "pickup_list")));
        assertEquals("0", noReference.getStringExtra("notificatiionID"));
    }
}
