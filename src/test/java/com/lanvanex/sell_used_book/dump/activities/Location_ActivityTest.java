/*
 * Tests the location screen with Robolectric. The tests cover a granted permission with a GPS fix,
 * a missing fix followed by a retry, and a denied permission. A shadow Geocoder replaces the
 * platform one for every instance, and fixInNewDelhi feeds it one known address. assertHomeOpened
 * then checks that each field of that address was saved to MyApplication.mSp, that the home screen
 * was started, and that no location listeners remain. Each test must set the permission and the
 * fix before building the activity. The exception is the retry test, which adds the fix afterwards
 * and then clicks retry.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.karumi.dexter.DexterActivity;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Registers PlaceGeocoder for every test in this class, so each Geocoder the app creates answers
 * from the static list.
 */
@Config(shadows = Location_ActivityTest.PlaceGeocoder.class)
public class Location_ActivityTest extends StandInTest {

    /** Robolectric's ShadowGeocoder is fed per instance, and GpsTracker1 makes its own Geocoder: this one answers every instance. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static, so one list is shared by all Geocoder instances and outlives a test.
         * grantLocation resets it to empty at the start of the tests that use it.
         */
        static List<Address> place = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and always returns the same list. An empty
            // list stands for a place that could not be found.
            return place;
        }
    }

    private static LocationManager manager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A GPS fix (the provider Robolectric enables), and the place the geocoder finds for it. */
    private static void fixInNewDelhi() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(28.6315);
        location.setLongitude(77.2167);
        location.setTime(System.currentTimeMillis());
        // Hands the fix to the shadow location manager; idling the main looper then runs any
        // callbacks it posted before the test goes on.
        shadowOf(manager()).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "14 Inner Circle, Connaught Place, New Delhi");
        address.setAddressLine(1, "Connaught Place");
        address.setLocality("New Delhi");
        address.setAdminArea("Delhi");
        address.setPostalCode("110001");
        address.setCountryName("India");
        // The address is set after the fix is simulated, so it is in place before the activity or
        // a retry asks for it.
        PlaceGeocoder.place = Collections.singletonList(address);
    }

    private static void grantLocation() {
        // Clears any address left by an earlier test, so a run that never calls fixInNewDelhi sees
        // an empty geocoder result.
        PlaceGeocoder.place = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void assertHomeOpened(Location_Activity activity) {
        // getNextStartedActivity removes the intent it returns, so this assertion can be made only
        // once per started activity.
        assertEquals(Home_Container_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("New Delhi", MyApplication.mSp.getKey("CITY"));
        assertEquals("110001", MyApplication.mSp.getKey("POSTALCODE"));
        assertEquals("Delhi", MyApplication.mSp.getKey("STATE"));
        assertEquals("India", MyApplication.mSp.getKey("COUNTRY"));
        assertEquals("14 Inner Circle, Connaught Place, New Delhi", MyApplication.mSp.getKey("ADDRESS"));
        assertEquals("Connaught Place", MyApplication.mSp.getKey("KNOWNNAME"));
        // An empty listener list shows that location updates were unregistered once the place was
        // found.
        assertTrue(shadowOf(manager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void placeIsStoredAndHomeOpens() {
        grantLocation();
        fixInNewDelhi();
        // The permission, fix and address all exist before setup, so the first attempt should
        // already reach home.
        assertHomeOpened(Robolectric.buildActivity(Location_Activity.class).setup().get());
    }

    @Test
    public void withoutAFixTheUserIsToldAndCanRetry() {
        grantLocation();
        Location_Activity activity = Robolectric.buildActivity(Location_Activity.class).setup().get();
        // With no fix the screen shows this alert and starts nothing, so getNextStartedActivity
        // returns null.
        assertEquals("Couldn't determine your current location. Please wait and retry.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        fixInNewDelhi();
        // The same activity instance retries after the fix and address exist, and must then store
        // the place and open home.
        activity.retryButton.performClick();
        assertHomeOpened(activity);
    }

    @Test
    public void deniedPermissionIsSaid() {
        Location_Activity activity = Robolectric.buildActivity(Location_Activity.class).setup().get();
        // Without a granted permission, the activity's next started intent is Dexter's permission
        // activity. The test builds that activity to answer its request.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Feeds back a denial for the last request, with the request's own code and permissions,
        // as the system would.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Lets the denial reach the location screen through the main looper before its message and
        // retry button are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Location permission denied. Allow it to find pickups near you.", activity.messageView.getText().toString());
        assertEquals(View.VISIBLE, activity.retryButton.getVisibility());
    }
}
