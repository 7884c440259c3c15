/*
 * Handles the outcome of the fine-location permission request that
 * Manage_Address_Activity.getLocationPermission makes through Dexter. On grant, it asks the
 * settings client whether high-accuracy location can be used, and LocationSettingsCompleteListener
 * receives the result. That listener reads activity from this object. On a permanent denial, it
 * opens the app's system settings page.
 */
package com.lanvanex.sell_used_book.dump.activities;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

class LocationPermissionListener implements PermissionListener {
    /**
     * Package-visible so that LocationSettingsCompleteListener can start NewAddress and the
     * resolution dialog on this activity.
     */
    final Manage_Address_Activity activity;

    public LocationPermissionListener(Manage_Address_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        // check for permanent denial of permission
        if (response.isPermanentlyDenied()) {
            // openSettings is private, so it is reached through this static bridge; a denial that
            // is not permanent does nothing here.
            Manage_Address_Activity.invokeOpenSettings(this.activity);
        }
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this.activity);
        settingsClient.checkLocationSettings(builder.build()).addOnCompleteListener(new LocationSettingsCompleteListener(this));

    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        // Goes straight on to the system prompt without showing any rationale first.
        token.continuePermissionRequest();
    }
}
