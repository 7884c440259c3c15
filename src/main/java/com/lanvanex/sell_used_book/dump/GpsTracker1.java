/*
 * Gets one device position from Android's LocationManager and turns it into address parts through
 * Geocoder. Construction runs getLocation, which reads the network provider's last-known fix first
 * and uses GPS only when that gave nothing; the fix goes into mLocation and its coordinates into
 * static mLat/mLng. calculateAddress then reverse-geocodes those coordinates into static address
 * fields, which the string getters return only while mLocation is non-null, else "Unknown".
 * Because these fields are static, all instances read and overwrite the same values. checkLocation
 * shows an alert dialog when no fix was found.
 */
package com.lanvanex.sell_used_book.dump;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

/**
 * Suppresses lint's check that Service subclasses are declared in the manifest; the only
 * constructor takes a Context argument.
 */
@SuppressLint("Registered")
public class GpsTracker1 extends Service implements LocationListener {

    //The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;
    /**
     * Shared by all instances; calculateAddress nulls and refills them on each call that has a
     * fix, and leaves earlier values in place when it has none.
     */
    public static String mAddress = null;
    public static String mAddress1 = null;
    /**
     * Written by getLocation and the two coordinate getters; calculateAddress geocodes these
     * rather than mLocation, and both start at 0.0.
     */
    public static double mLat, mLng;
    public static String mCity = null;
    public static String mState = null;
    public static String mCountry = null;
    public static String mpincode = null;
    private final Context mContext;

    // Flag for GPS status
    private boolean mIsGpsEnabled = false;

    // Flag for network status
    private boolean mIsNetworkEnabled = false;

    // Flag for whether a location can be obtained
    private boolean mCanGetLocation = false;

    /**
     * Null until getLocation reads a last-known fix; each getter tests it to choose between stored
     * data and a fallback.
     */
    private Location mLocation; // Location
    private String mNotFound = "Unknown";
    protected LocationManager mLocationManager;

    /**
     * Tries for a fix at once; if permission is missing or both providers are off, mLocation stays
     * null and later lookups report Unknown.
     */
    public GpsTracker1(Context context) {
        this.mContext = context;
        getLocation();
    }

    /**
     * Does nothing without a fix. Geocoder.getFromLocation is synchronous, so this call blocks its
     * thread until the lookup ends; any exception, such as an I/O failure, is swallowed.
     */
    public void calculateAddress() {
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        try {

            if (mLocation != null) {
                // An empty result makes get(0) throw; the catch swallows it and leaves all fields
                // null, not an earlier location's.
                mAddress = mAddress1 = mCity = mState = mpincode = mCountry = null;
                List<Address> addresses = geocoder.getFromLocation(mLat, mLng, 1);
                mAddress = addresses.get(0).getAddressLine(0);
                mAddress1 = addresses.get(0).getAddressLine(1);
                mCity = addresses.get(0).getLocality();
                mState = addresses.get(0).getAdminArea();
                mpincode = addresses.get(0).getPostalCode();
                mCountry = addresses.get(0).getCountryName();
            }

        } catch (Exception ignored) {

        }
    }

    /**
     * Becomes true as soon as either provider is enabled, before the permission check, so it can
     * be true while mLocation is still null.
     */
    public boolean canGetLocation() {
        return mCanGetLocation;
    }

    /**
     * Shows the dialog only when no fix exists; the Ok button's listener does nothing, so the
     * button just closes the dialog.
     */
    public void checkLocation() {
        if (mLocation == null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
            dialog.setTitle("No Location");
            dialog.setMessage("Couldn't determine your current location. Please wait and retry.");
            dialog.setNegativeButton("Ok", new OkClickListener());
            dialog.show();
        }
    }

    /**
     * Example: an accuracy of 12.5 gives "12.5 meters".
     */
    public String getAccuracy() {
        if (mLocation != null) {
            return mLocation.getAccuracy() + " meters";
        }
        return mNotFound;
    }

    public String getAddress() {
        if (mLocation != null) {
            return mAddress;
        }
        return mNotFound;
    }

    public String getAddress1() {
        if (mLocation != null) {
            return mAddress1;
        }
        return mNotFound;
    }

    public String getCity() {
        if (mLocation != null) {
            return mCity;
        }
        return mNotFound;
    }

    public String getCountry() {
        if (mLocation != null) {
            return mCountry;
        }
        return mNotFound;
    }

    /**
     * Returns 0.0 with no fix; otherwise it also refreshes the shared mLat before returning it.
     */
    public double getLatitude() {

        if (mLocation == null) {
            return 0.0;
        } else {
            mLat = mLocation.getLatitude();
            return mLat;
        }
    }

    /**
     * Can be called again to retry; each call re-reads provider status and last-known fixes and
     * returns whatever mLocation then holds, possibly null.
     */
    public Location getLocation() {
        try {
            mLocationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);

            // getting GPS status
            mIsGpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            mIsNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off nothing changes: mCanGetLocation keeps its old value and
            // mLocation is returned as is.
            if (!mIsGpsEnabled && !mIsNetworkEnabled) {

            } else {
                this.mCanGetLocation = true;

                // First get location from Network Provider
                if (mIsNetworkEnabled) {
                    // Without fine or coarse permission the method returns here, so the GPS branch
                    // below is skipped too.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return mLocation;
                    } else {
                        // Updates are requested at 60 s or 10 m, but onLocationChanged only removes
                        // them, so mLocation holds only the last-known fix read here.
                        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES, 10, this);
                        if (mLocationManager != null) {
                            mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                            if (mLocation != null) {
                                mLat = mLocation.getLatitude();
                                mLng = mLocation.getLongitude();

                            }
                        }
                    }

                }

                // If GPS enabled and no location yet, get latitude/longitude using GPS Services
                if (mIsGpsEnabled) {
                    // Skipped when the network already supplied a fix, so when both providers are
                    // on, the network fix wins.
                    if (mLocation == null) {
                        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES, 10, this);
                        if (mLocationManager != null) {

                            mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                            if (mLocation != null) {
                                mLat = mLocation.getLatitude();
                                mLng = mLocation.getLongitude();
                            }


                        }
                    }


                }
                // A fix is in hand: the updates would only keep this tracker and its context alive.
                if (mLocation != null) {
                    mLocationManager.removeUpdates(this);
                }
            }


        } catch (Exception e) {
            // Failures such as a SecurityException from a provider call are only logged; the
            // method still returns the current mLocation.
            Log.i("tagchlexption", e.toString());
        }
        return mLocation;
    }

    /**
     * Mirror of getLatitude: 0.0 without a fix, else it refreshes the shared mLng.
     */
    public double getLongitude() {
        if (mLocation == null) {
            return 0.0;
        } else {
            mLng = mLocation.getLongitude();
            return mLng;
        }
    }

    public String getPostalcode() {
        if (mLocation != null) {
            return mpincode;
        }
        return mNotFound;
    }

    public String getState() {
        if (mLocation != null) {
            return mState;
        }
        return mNotFound;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The provider now has a last-known fix for the next getLocation; the updates can stop.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Opens a maps URL with the URI-encoded mAddress as the start point; if no app handles
     * ACTION_VIEW, the ActivityNotFoundException is caught and nothing happens.
     */
    public class AddressClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            try {
                Intent data = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://www.google.com/maps?saddr="+ Uri.encode(mAddress)));
                mContext.startActivity(data);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    public class OkClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
}
