/*
 * Wraps the fused location provider so a screen can receive location fixes through the
 * ILocationProvider given to the constructor. onCreate must run first: it builds both clients, a
 * callback that stores each fix and forwards it, and a high-accuracy request every 10 seconds.
 * startUpdates asks the settings client to check that request against the device's settings and
 * subscribes only if the check passes; on failure it only logs, so no fixes arrive. onStop removes
 * the same callback to end updates.
 */
package com.lanvanex.sell_used_book.dump.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class UpdateNewLocation {
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * 10000 / 2 gives 5000 ms, the quickest rate at which fixes are accepted even if they arrive
     * sooner from other requests.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private static final String TAG = UpdateNewLocation.class.getSimpleName();
    private static final int REQUEST_CHECK_SETTINGS = 100;
    public static Exception exception;
    public Context appContext;
    private boolean isLocationOk;
    private Boolean mRequestingLocationUpdates;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationCallback mLocationCallback;
    private Location mCurrentLocation;
    private String mLastUpdateTime;
    private ILocationProvider iLocationProvider;

    /**
     * The listener may be null; fixes are then still kept in mCurrentLocation but not forwarded.
     */
    public UpdateNewLocation(ILocationProvider iLocationProvider) {
        this.iLocationProvider = iLocationProvider;
    }

    /**
     * Required before startUpdates or onStop, which use the clients and callback built here and
     * throw a NullPointerException without them.
     */
    public void onCreate(Context context) {

        appContext = context;
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(appContext);
        mSettingsClient = LocationServices.getSettingsClient(appContext);

        // location update callback
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // location is received
                mCurrentLocation = locationResult.getLastLocation();
                if(iLocationProvider!=null)
                iLocationProvider.onLocationUpdate(mCurrentLocation);

            }
        };


        // base initializing values
        mRequestingLocationUpdates = false;

        // init updated location request
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // build updated location request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // The settings check is built from the same request that is later subscribed, so passing
        // it means that exact request can be served.
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

    }

    public void onStop() {
        removeLocationUpdates();
    }

    private void removeLocationUpdates() {
        try {
            // Only SecurityException is caught here; it is logged and the callback may stay
            // registered.
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        } catch (SecurityException e) {
            Log.d(TAG, "removeLocationUpdatesException: " + e);
        }
    }

    private void startLocationUpdates() {
        // The check runs asynchronously, and updates begin only inside the success listener.
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest).addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            // No permission check is made here, so the caller must already hold location
            // permission before calling startUpdates.
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                Log.i(TAG, "All location settings are satisfied.");
                // Looper.myLooper() is the looper of the thread running this listener, which by
                // default is the main thread, so fixes are delivered there.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e instanceof ApiException) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        // No resolution dialog is launched, so the user is never prompted and
                        // updates do not start; status codes not listed are ignored.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade location settings ");
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                            Log.e(TAG, errorMessage);
                            break;
                    }
                } else {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Public entry point that starts the settings check; call again after onStop to resume
     * updates.
     */
    public final void startUpdates() {
        startLocationUpdates();
    }

    /**
     * Receives the latest fix from each location result while updates are running.
     */
    public interface ILocationProvider {
        void onLocationUpdate(Location location);
    }

}
