/*
 * Shows an animated splash while asking the server, through HomeViewModel, whether the app must or
 * may be updated, then routes the user onward. A status of "3" waits three seconds and calls
 * check_login; any other status opens a full-screen update dialog, which offers a cancel path only
 * for status "2". check_login picks Location_Activity, Home_Container_Activity, Login_Activity or
 * MainActivity from values stored in MyApplication.mSp and finishes this screen.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.HomeViewModel;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    public HomeViewModel homeViewModel;
    public ImageView splashImage;
    /**
     * Created on the thread building the activity, so the delayed routing runs on the UI thread.
     */
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashImage = findViewById(R.id.img_view);
        final ImageView splashImageSlide = findViewById(R.id.splashImageSlide);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Glide loads the animated drawable; the application context ties the load to the app
        // rather than to this activity's lifecycle.
        Glide.with(getApplicationContext())
                .load(R.drawable.fast_splash_gif)
                .into(splashImage);

        // Routing happens on the status "3" path of getUpdateInfo and when the optional-update
        // dialog is closed. When offline, on a failed call, a server error or a parse failure, a snackbar's
        // RETRY asks again.
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        if (homeViewModel != null) {
            getUpdateInfo();
        }
    }

    /**
     * Builds a non-cancelable, full-screen dialog from the server text. Only status "2" shows the
     * cancel control, which dismisses and continues to check_login; for any other non-"3" status
     * the update button is the only control left.
     */
    private void showUpdateDialog(String heading, String subHeading, String status) {
        Dialog dialog = new Dialog(SplashActivity.this);
        dialog.setContentView(R.layout.update_dialog);
        dialog.setCancelable(false);

        Button submitbtn = dialog.findViewById(R.id.updateButton);
        submitbtn.setVisibility(View.VISIBLE);
        TextView message = dialog.findViewById(R.id.textView);
        TextView title = dialog.findViewById(R.id.typeofotp);

        message.setText(subHeading);
        title.setText(heading);

        if (status.equals("2")) {
            dialog.findViewById(R.id.regisfabcancel).setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.regisfabcancel).setVisibility(View.GONE);
        }
        dialog.findViewById(R.id.regisfabcancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                check_login();
            }
        });
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored account and address keys and sets IsLoggedIn to "false" before
                // opening the store listing, so check_login later takes its logged-out branch. The
                // dialog stays open and this activity is not finished.
                Context context = SplashActivity.this;
                final String appPackageName = context.getPackageName();
                MyApplication.mSp.setKey("id", "");
                MyApplication.mSp.setKey("IsLoggedIn", "false");
                MyApplication.mSp.setKey("name", "");
                MyApplication.mSp.setKey("mobile", "");
                MyApplication.mSp.setKey("email", "");
                MyApplication.mSp.setKey("image", "");
                MyApplication.mSp.setKey("0", "");
                MyApplication.mSp.setKey("cart_count", "");
                MyApplication.mSp.setKey("gender", "");
                MyApplication.mSp.setKey("dob", "");
                MyApplication.mSp.setKey("CITY", "");
                MyApplication.mSp.setKey("ADDRESS", "");
                MyApplication.mSp.setKey("COUNTRY", "");
                MyApplication.mSp.setKey("POSTALCODE", "");
                MyApplication.mSp.setKey("KNOWNNAME", "");
                MyApplication.mSp.setKey("STATE", "");
                // The listing URL is built from this app's own package name.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.blacktrans);
        dialog.show();
        // Applied after show() so the dialog window fills the screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    /**
     * Each call, including every RETRY, observes the LiveData returned by getManadtoryUpdate with
     * a new observer tied to this activity's lifecycle.
     */
    public void getUpdateInfo() {
        if (Utils.isInternetAvailable(SplashActivity.this)) {
            LiveData<Response<ResponseBody>> updateInfoCall = homeViewModel.getManadtoryUpdate();
            updateInfoCall.observe(SplashActivity.this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> callResponse) {
                        if (callResponse != null && callResponse.isSuccessful()) {
                            try {
                                String stringResponse = callResponse.body().string();
                                Log.d("update_api", stringResponse);
                                JSONObject resultObject = new JSONObject(stringResponse);

                                // Any status other than "3", including an unexpected value, shows
                                // the update dialog; for example "2" gets a dialog with a cancel
                                // control and "1" gets one without.
                                if (!resultObject.getString("status").equals("3")) {
                                    showUpdateDialog(resultObject.getString("heading"),
                                            resultObject.getString("sub_heading"), resultObject.getString("status"));
                                } else {
                                    // Delays routing by 3000 ms so the splash stays on screen.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            check_login();
                                        }
                                    }, 3000);
                                }


                            } catch (Exception e) {
                                // Covers a null body, invalid JSON and a missing heading,
                                // sub_heading or status key alike.
                                Snackbar.make(findViewById(android.R.id.content), "Server Error", Snackbar.LENGTH_INDEFINITE)
                                        .setAction("RETRY", v -> getUpdateInfo()).show();
                            }
                        } else {
                            Snackbar.make(findViewById(android.R.id.content), "Server Error", Snackbar.LENGTH_INDEFINITE)
                                    .setAction("RETRY", v -> getUpdateInfo()).show();
                        }
                }
            });
        } else {
            Snackbar.make(findViewById(android.R.id.content), "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", v -> getUpdateInfo()).show();
        }
    }

    /**
     * Logged in with a CITY that is not empty or "null" goes to Home_Container_Activity, and
     * logged in without one goes to Location_Activity; logged out goes to Login_Activity when
     * isnewuser is "true" and to MainActivity otherwise.
     */
    private void check_login() {
        Intent mainIntent;
        try {
            if (MyApplication.mSp.getKey("IsLoggedIn").equals("true")) {
                try {
                    // A null CITY makes the first equals call throw, and the catch below then
                    // sends the user to Location_Activity, the same screen as an empty or "null"
                    // string.
                    if (MyApplication.mSp.getKey("CITY").equals(null) || MyApplication.mSp.getKey("CITY").equals("null") || MyApplication.mSp.getKey("CITY").equals("")) {
                        mainIntent = new Intent(getApplicationContext(), Location_Activity.class);
                    } else {
                        mainIntent = new Intent(getApplicationContext(), Home_Container_Activity.class);
                    }
                    startActivity(mainIntent);
                    finish();
                    return;
                } catch (Exception e) {
                    mainIntent = new Intent(getApplicationContext(), Location_Activity.class);
                    // No finish() here; control falls through to the finish() after the if-else.
                    startActivity(mainIntent);
                }


            } else {
                try {
                    if (MyApplication.mSp.getKey("isnewuser").equals("true")) {
                        mainIntent = new Intent(getApplicationContext(), Login_Activity.class);
                    } else {
                        mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    }
                    startActivity(mainIntent);
                    finish();
                    return;
                } catch (Exception e) {
                    mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(mainIntent);
                }

            }
            finish();

        } catch (Exception ex) {

            // Reached when reading IsLoggedIn throws, for example on a null value; routing then
            // falls back to the logged-out rules.
            try {
                if (MyApplication.mSp.getKey("isnewuser").equals("true")) {
                    mainIntent = new Intent(getApplicationContext(), Login_Activity.class);
                    startActivity(mainIntent);

                } else {
                    mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(mainIntent);
                }
                finish();

            } catch (Exception e) {
                // Last fallback when even isnewuser cannot be read: MainActivity.
                mainIntent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(mainIntent);
                finish();
            }
        }
    }
}
