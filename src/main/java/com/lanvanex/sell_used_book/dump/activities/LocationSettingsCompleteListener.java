/*
 * Receives the result of the location-settings check started in
 * LocationPermissionListener.onPermissionGranted. When the settings already allow high-accuracy
 * location, it opens the NewAddress screen. When the user can fix them, it shows the system
 * resolution dialog, and the outcome returns to Manage_Address_Activity.onActivityResult under
 * REQUEST_CHECK_SETTINGS. Any other status code ends without action.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.content.Intent;
import android.content.IntentSender;

import androidx.annotation.NonNull;

import com.lanvanex.sell_used_book.dump.NewAddress;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class LocationSettingsCompleteListener implements OnCompleteListener<LocationSettingsResponse> {
    private final LocationPermissionListener permissionListener;

    public LocationSettingsCompleteListener(LocationPermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
        LocationPermissionListener listener = this.permissionListener;
        try {
            // getResult throws ApiException when the check failed, so reaching the next line means
            // the settings are satisfied; the response itself is not read.
            LocationSettingsResponse response = task.getResult(ApiException.class);
            Intent intent = new Intent(listener.activity, NewAddress.class);
            listener.activity.startActivity(intent);
        } catch (ApiException e) {
            // Only RESOLUTION_REQUIRED has a case; for any other status code nothing happens.
            switch (e.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) e;
                        // Manage_Address_Activity.onActivityResult handles the outcome.
                        resolvable.startResolutionForResult(listener.activity, Manage_Address_Activity.REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException | ClassCastException ex) {
                        // Ignore, should be an impossible error.
                    }
                    break;
            }
        }
    }
}
