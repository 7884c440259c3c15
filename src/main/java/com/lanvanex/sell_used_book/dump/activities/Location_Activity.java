/*
 * Asks for fine location permission and reads the current place through GpsTracker1. Once a city
 * is found, it writes the city, postal code, state, country and address fields into
 * MyApplication.mSp, then replaces itself with Home_Container_Activity. A denial, or a reading
 * with no location or city, shows a message and a retry button that repeats the whole
 * permission-and-read sequence. Login_Activity sends users here when no CITY is stored.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lanvanex.sell_used_book.dump.GpsTracker1;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;

/**
 * Reads the user's place and stores it in the session before Home opens.
 */
public class Location_Activity extends AppCompatActivity {

    public TextView messageView;
    public View retryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        getSupportActionBar().hide();

        messageView = findViewById(R.id.location_message);
        retryButton = findViewById(R.id.location_retry);
        retryButton.setOnClickListener(v -> {
            EventUtil.twoParameterEvent(Location_Activity.this, "button_name", "page_name", "retry", "location_page", "button_click");
            askLocationPermission();
        });
        askLocationPermission();
    }

    private void askLocationPermission() {
        // Resets the message and hides retry at the start of every attempt, including retries.
        messageView.setText("Finding your location...");
        retryButton.setVisibility(View.GONE);
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        readLocation();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        showRetry("Location permission denied. Allow it to find pickups near you.");
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // The request goes ahead at once, without a rationale being shown.
                        token.continuePermissionRequest();
                    }
                })
                .check();
    }

    private void readLocation() {
        GpsTracker1 gpsTracker = new GpsTracker1(this);
        // The address is resolved before the check, because a fix whose city cannot be resolved
        // still counts as failure.
        gpsTracker.calculateAddress();
        if (gpsTracker.getLocation() == null || gpsTracker.getCity() == null) {
            // Called only on failure, just before the retry message is offered.
            gpsTracker.checkLocation();
            showRetry("Couldn't determine your current location.");
            return;
        }
        // CITY is the key Login_Activity reads to decide whether this screen is needed next time.
        MyApplication.mSp.setKey("CITY", gpsTracker.getCity());
        MyApplication.mSp.setKey("POSTALCODE", gpsTracker.getPostalcode());
        MyApplication.mSp.setKey("STATE", gpsTracker.getState());
        MyApplication.mSp.setKey("COUNTRY", gpsTracker.getCountry());
        MyApplication.mSp.setKey("ADDRESS", gpsTracker.getAddress());
        MyApplication.mSp.setKey("KNOWNNAME", gpsTracker.getAddress1());
        startActivity(new Intent(this, Home_Container_Activity.class));
        // Finishing here means back from Home does not return to this screen.
        finish();
    }

    private void showRetry(String message) {
        messageView.setText(message);
        retryButton.setVisibility(View.VISIBLE);
    }
}
