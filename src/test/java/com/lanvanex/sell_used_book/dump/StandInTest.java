package com.lanvanex.sell_used_book.dump;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.google.firebase.provider.FirebaseInitProvider;
import com.karumi.dexter.Dexter;
import com.lanvanex.sell_used_book.dump.Mvvm.network.RetroInstance;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.MySharedPreferences;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import server.StandInServer;

/**
 * Base of the app's tests: the stand-in backend runs in-process on the port that the app's base URL
 * setting names, and each test starts from an empty session.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(8765);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Does what Android does for the manifest's Firebase provider, which Robolectric leaves out, and
     * empties the session: MySharedPreferences keeps the first application's file, and FileProvider the first
     * test's folders, for the whole run; Dexter, which allows one permission request at a time, keeps an earlier
     * test's unanswered one. The device gets an ANDROID_ID, as every phone has (sent as device_id).
     */
    @Before
    public void startApp() throws Exception {
        server.failing = 0;
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.lanvanex.sell_used_book.dump.firebaseinitprovider");
        Field prefs = MySharedPreferences.class.getDeclaredField("mSharedPreference");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(null)).edit().clear().commit();
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        Field dexter = Dexter.class.getDeclaredField("instance");
        dexter.setAccessible(true);
        dexter.set(null, null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /**
     * Lets the replies to the requests that the test left in flight reach the app while the test's Android
     * environment stands; delivered later, they would run in the next test's set-up, before it has one.
     */
    @After
    public void letRepliesArrive() {
        waitUntil(() -> server.quietFor(200));
    }

    /** Lets the replies to the Retrofit calls in flight reach the app. */
    protected static void repliesArrive() {
        Dispatcher calls = ((OkHttpClient) RetroInstance.getRetroClient().callFactory()).dispatcher();
        waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as the data file's user 1 (Asha Rao, 9876543210) in New Delhi, as Login_Activity leaves the session. */
    protected static void signIn() {
        MySharedPreferences sp = MyApplication.mSp;
        sp.setKey("id", "1");
        sp.setKey("IsLoggedIn", "true");
        sp.setKey("name", "Asha Rao");
        sp.setKey("mobile", "9876543210");
        sp.setKey("email", "asha@example.com");
        sp.setKey("CITY", "New Delhi");
        sp.setKey("POSTALCODE", "110001");
    }

    /** What a link the stand-in handed out serves, as a download, an image loader or the player fetches it. */
    protected static byte[] fetch(String link) throws IOException {
        try (InputStream in = new URL(link).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Runs the main looper, letting time pass, until the condition holds or 10 s have gone by. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
