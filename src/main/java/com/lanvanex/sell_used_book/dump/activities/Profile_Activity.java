/*
 * Lets a signed-in user view and edit their profile, replace the profile photo, toggle a
 * linked-account switch, log out or deactivate the account. Every request goes to the single
 * URLConstants.USER_PROFILE endpoint with a token header, and most carry an encrypted "type"
 * parameter that selects the action. On creation the form is filled from values stored through
 * MyApplication.mSp; successful replies write the returned values back there, and those stored
 * values are the baseline that the next edit is compared against. An update runs validation, then
 * a changed-value check, then a POST; if the mobile number differed, a bottom sheet collects a
 * four-digit OTP that a second request confirms before the new number is stored. A new photo goes
 * from the picker or camera through a square crop, a resize and a MediaStore copy, and the copy's
 * file path is uploaded as a multipart request.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.network.URLConstants;
import com.lanvanex.sell_used_book.dump.network.Validation;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.ImageResizer;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.lanvanex.sell_used_book.dump.utility.VolleyMultipartRequest;
import com.google.android.gms.common.AccountPicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the form views, the values captured at the last update click, and the request queues that
 * each action uses; most server replies are JSON whose "msg" field decides what happens next.
 */
public class Profile_Activity extends AppCompatActivity {

    //UI
    public EditText dobField;
    public EditText nameField, mobileField, emailField;
    /**
     * Each click on the switch sends its new state to the server at once through
     * updateAccountLink, separately from the update button.
     */
    public SwitchCompat linkSwitch;
    /**
     * Sent as "sell_book_link" by updateProfile. It is set from the stored key "0" in initValue,
     * from the returned "bc_link" in updateAccountLink, and to 1 by validateAll when the switch is
     * checked; validateAll never sets it back to 0.
     */
    public int linkState = 0;
    public Spinner genderSpinner;
    public TextView deleteAccountButton, logoutButton;
    /**
     * Recreated on each openOtpDialogSheet call; verifyOtp dismisses it after a successful
     * verification and leaves it open after "Incorrect OTP".
     */
    public BottomSheetDialog otpDialog;
    public Button updateButton;
    public ImageButton pickImageButton;
    public ImageView profileImageView;
    /**
     * Each of these, like requestQueue and imageQueue, is reassigned from
     * MyApplication.getInstance().getRequestQueue() just before its request is added.
     */
    public RequestQueue otpQueue, profileQueue, accountLinkQueue;
    public TextInputLayout mobileLayout;
    /**
     * Target that the camera intent writes to, set by selectImage before the chooser opens;
     * onActivityResult crops this URI when the pick result carries no data URI.
     */
    public Uri pictureUri;

    // String values
    public String userName = "", userEmail = "", userMobile = "", userGender = "", userDob = "";

    public final String profileUrl = URLConstants.USER_PROFILE;

    public RequestQueue requestQueue;
    public RequestQueue imageQueue;

    /**
     * img_str holds the file path of the resized photo; a non-empty value makes updateProfileImage
     * attach an image part, and a successful upload resets it to "".
     */
    private String pictureImagePath = "", img_str = "";
    /**
     * These codes are matched in onActivityResult; the crop result arrives with CropImage's own
     * request code, and the settings screen is opened with 101.
     */
    public final int pickImageRequestCode = 2, accountPickerRequestCode = 8;
    /**
     * Becomes 1 when the mobile text differs from the stored number at update time; getParams then
     * includes "mobile", and the update reply opens the OTP sheet instead of the message dialog.
     */
    public int mobileChanged = 0;
    public TextView accountConnectedView;

    /**
     * Runs the update flow in a fixed order: capture the fields, validate, skip if nothing
     * changed, flag a mobile change, then send. Each guard returns before any request is made, so
     * a failed check leaves the stored values untouched.
     */
    private void onUpdateClick(View view) {

        EventUtil.twoParameterEvent(this, "button_name", "page_name", "update", "profile_page", "button_click");

        userName = nameField.getText().toString().trim();
        userEmail = emailField.getText().toString().trim();
        userMobile = mobileField.getText().toString().trim();
        userGender = genderSpinner.getSelectedItem().toString();
        userDob = dobField.getText().toString().trim();


        // Reset on every click so a flag left from an earlier attempt cannot add "mobile" to this
        // request or open the OTP sheet.
        mobileChanged = 0;

        // validateAll also shows the field error and sets linkState as a side effect, so it has to
        // run before updateProfile builds its parameters.
        if (!validateAll(userName, userEmail, userMobile, userGender, userDob)) {
            return;
        }

        // Example: if only the date of birth was changed, the first four comparisons match the
        // stored values and the dob comparison returns true, so the update proceeds.
        if (!checkIfValueChange(userName, userEmail, userMobile, userGender, userDob)) {
            Toast.makeText(getApplicationContext(), "Profile is already updated", Toast.LENGTH_SHORT).show();
            return;
        }

        // Any difference from the stored number, including a new one the user typed, routes the
        // reply to the OTP sheet.
        if (!mobileField.getText().toString().equals(MyApplication.mSp.getKey("mobile"))) {
            mobileChanged = 1;
        }

        // after all this, we called update_profile  api
        if (!Utils.isHasError(nameField)) {
            updateProfile();
        }
    }

    /**
     * Prepares a camera output file and opens one chooser that offers both the gallery and the
     * camera; the result comes back to onActivityResult under pickImageRequestCode.
     */
    private void selectImage() {
        // The timestamp gives every capture its own file name in the app's Pictures directory, so
        // a new photo does not overwrite an earlier one.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = timeStamp + ".jpg";
        File storageDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File file = new File(storageDirectory, imageFileName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pictureUri = FileProvider.getUriForFile(
                    Objects.requireNonNull(getApplicationContext()),
                    "com.lanvanex.sell_used_book.dump.provider", file);
        } else {
            pictureUri = Uri.fromFile(file);
        }

        Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera app writes the full image into pictureUri instead of returning it in the
        // result intent.
        takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);

        Intent chooserIntent = Intent.createChooser(pickPhoto, "Select Image");
        // The gallery pick is the chooser's main intent and the camera is added as an extra
        // initial choice, so both appear in the same list.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePhoto});

        startActivityForResult(chooserIntent, pickImageRequestCode);
    }

    /**
     * Sends the deactivate action after the user confirms it in showDeleteAccountDialog, then
     * signs the user out locally only if the server answers "deactivated".
     */
    private void deleteUser() {
        // Both listeners dismiss this progress dialog; a JSON failure in the success listener
        // happens after the dismiss, so the dialog never stays open.
        Utils.showProgressDialog(this, false);
        requestQueue = MyApplication.getInstance().getRequestQueue();

        StringRequest request = new StringRequest(Request.Method.POST, profileUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Utils.dismisProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // getString throws when "msg" is missing, and the catch only prints the trace,
                    // so such a reply clears nothing and keeps the user on this screen.
                    String message = jsonObject.getString("msg");
                    Log.d("DeactivatedResponse", message);


                    if (message.equals("deactivated")) {
                        Toast.makeText(Profile_Activity.this, "Account Deactivated Success", Toast.LENGTH_SHORT).show();

                        // Clears the same keys that performLogout clears; if a key is added to one
                        // list it belongs in the other as well.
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


                        Intent i = new Intent(Profile_Activity.this, Login_Activity.class);
                        // CLEAR_TOP together with finishAffinity closes this activity and the ones
                        // below it in the task, so Back from the login screen cannot return to the
                        // signed-in screens.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finishAffinity();
                        finish();

                    } else {
                        Toast.makeText(Profile_Activity.this, "Failed", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.dismisProgressDialog();

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // The action name and the whole map are passed through Utils.encryptedValue and
                // Utils.EncryptParams before sending, in the same way as the other requests in
                // this activity.
                params.put("type", Utils.encryptedValue("deactivate"));
                return Utils.EncryptParams(params);
            }


            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Every request here sends the value from MyApplication.getToken() under the
                // "token" header; the server replies depend on it.
                headers.put("token", MyApplication.getToken());
                return headers;
            }
        };
        requestQueue.add(request);
    }

    /**
     * Returns true at the first field whose captured value differs from the stored one, in the
     * order name, mobile, email, gender, dob. linkState is not compared, because the switch sends
     * its own request.
     */
    private boolean checkIfValueChange(String userName, String userEmail, String userMobile, String userGender, String userDob) {
        if (!MyApplication.mSp.getKey("name").equals(userName))
            return true;
        if (!MyApplication.mSp.getKey("mobile").equals(userMobile))
            return true;
        if (!MyApplication.mSp.getKey("email").equals(userEmail))
            return true;
        if (!MyApplication.mSp.getKey("gender").equals(userGender))
            return true;
        if (!MyApplication.mSp.getKey("dob").equals(userDob))
            return true;
        return false;
    }

    /**
     * Confirmation step before deleteUser; choosing "No" just closes the dialog.
     */
    private void showDeleteAccountDialog() {
        new android.app.AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Deactivate Account")
                .setMessage("Are you sure to Deactivate Your Account?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteUser();
                    }


                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Static entry points that forward to the private click handlers of the given activity
     * instance, so code holding that instance can trigger the same flows.
     */
    public static void onLogoutClick(Profile_Activity activity, View view) {
        activity.onLogoutClick(view);
    }

    public static void onPickImageClick(Profile_Activity activity, View view) {
        activity.onPickImageClick(view);
    }

    public static void onUpdateClick(Profile_Activity activity, View view) {
        activity.onUpdateClick(view);
    }

    private void onLogoutClick(View view) {
        EventUtil.twoParameterEvent(this, "button_name", "page_name", "logout", "profile_page", "button_click");
        // Logout also goes through a confirmation dialog before performLogout sends anything.
        logout_alert_dailog();
    }

    private void onPickImageClick(View view) {
        EventUtil.twoParameterEvent(this, "button_name", "page_name", "pick_image", "profile_page", "button_click");
        // The picker is opened only from the permission callback, after the permissions are
        // granted.
        requestCameraPermission();
    }

    /**
     * Reads the whole file at img_str into memory for the multipart body; returns null if the read
     * fails.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private byte[] readImageBytes() {
        File file = new File(img_str);
        byte[] bytes;
        try {
            bytes = FileUtils.readFileToByteArray(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bytes;

    }

    /**
     * Signs out on the server, then clears the stored profile and returns to the login screen.
     */
    private void performLogout() {
        requestQueue = MyApplication.getInstance().getRequestQueue();

        StringRequest request = new StringRequest(Request.Method.POST, profileUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // The message is only read and is not compared. Any JSON reply that has "msg"
                    // clears the local session, while a reply without it throws, is caught, and
                    // clears nothing.
                    String message = jsonObject.getString("msg");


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



                    Intent i = new Intent(Profile_Activity.this, Login_Activity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finishAffinity();
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            // On a network or HTTP error nothing is cleared and the user stays signed in on this
            // screen.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", Utils.encryptedValue("logout"));
                return Utils.EncryptParams(params);
            }


            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", MyApplication.getToken());
                return headers;
            }
        };
        requestQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // DISPLAY_SHOW_CUSTOM alone shows only the custom toolbar layout, whose title and back
        // button are looked up next.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);

        TextView titleTextView = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);

        ImageButton b = getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // default back handling of the framework, not the finish() override
                Profile_Activity.super.onBackPressed();
            }
        });
        titleTextView.setText("Profile");
        initView();
        initValue();
        // This layout stays in its layout-file visibility unless Utils.isBcVisible() returns true.
        if (Utils.isBcVisible()) {
            findViewById(R.id.book_chor_layout).setVisibility(View.VISIBLE);
        }

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLogoutClick(view);
            }
        });
        // The deactivate option is shown only when the stored "DEACTIVATION" value is exactly "1";
        // otherwise it keeps the visibility set in the layout.
        if (MyApplication.mSp.getKey("DEACTIVATION").equals("1")) {
            deleteAccountButton.setVisibility(View.VISIBLE);
        }
        deleteAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventUtil.twoParameterEvent(Profile_Activity.this, "button_name", "page_name", "delete_account", "profile_page", "button_click");
                showDeleteAccountDialog();
            }
        });
        // The email is chosen from a Google account picker, not typed: each finger lift on the
        // field opens the picker with only the "com.google" account type allowed and always
        // prompts.
        emailField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent googleIntent =
                            AccountPicker.
                                    newChooseAccountIntent(null, null, new String[]{"com.google"},
                                            true, null, null, null, null);
                    startActivityForResult(googleIntent, accountPickerRequestCode);

                }
                // Returning false leaves the touch to the field's normal handling as well.
                return false;
            }
        });

        mobileLayout.setEndIconActivated(true);


        // The end icon on the mobile field is shown only while the text equals the stored number,
        // so it disappears as soon as the number is edited; verifyOtp shows it again after the new
        // number is saved.
        mobileField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mobileLayout.setEndIconVisible(true);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

              // Compares the trimmed text with the stored value; typing back the original number
              // restores the icon.
              if (!MyApplication.mSp.getKey("mobile").equals(mobileField.getText().toString().trim())) {
                    mobileLayout.setEndIconVisible(false);

                } else {
                    mobileLayout.setEndIconVisible(true);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        dobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the "Select dob" error that validateAll may have set on this field.
                dobField.setError(null);


                EventUtil.twoParameterEvent(Profile_Activity.this, "button_name", "page_name", "update_dob", "profile_page", "button_click");

                final Calendar c = Calendar.getInstance();
                // The picker opens on the date 18 years before today, but setMaxDate below still
                // allows any date up to today.
                c.add(Calendar.YEAR, -18);
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day


                GregorianCalendar gc = new GregorianCalendar();
                gc.add(Calendar.YEAR, -18);

                DatePickerDialog datePickerDialog = new DatePickerDialog(Profile_Activity.this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, hence the +1: choosing day 5 of monthOfYear 2
                        // in year Y gives the text "5/3/Y".
                        String date_dob = dayOfMonth + "/" + (monthOfYear + 1) + "/"
                                + year;
                        dobField.setText(date_dob);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
            }


        });

        linkSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.twoParameterEvent(Profile_Activity.this, "button_name", "page_name", "connect_account", "profile_page", "button_click");
                // isChecked already reflects the toggled state when the click listener runs, so
                // checking the switch sends 1 and unchecking it sends 0.
                updateAccountLink(linkSwitch.isChecked() ? 1 : 0);
            }
        });

        pickImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPickImageClick(view);
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUpdateClick(view);
            }
        });

    }

    /**
     * Copies the stored profile into the form and sets linkState; each inner try, and the outer
     * one, silently skips a part that throws, so one bad value does not stop the rest.
     */
    private void initValue() {

        try {

            nameField.setText(MyApplication.mSp.getKey("name"));
            mobileField.setText(MyApplication.mSp.getKey("mobile"));
            emailField.setText(MyApplication.mSp.getKey("email"));

            try {
                dobField.setText(MyApplication.mSp.getKey("dob"));

            } catch (Exception e) {

            }

            try {
                // Any stored value other than "0" is rewritten as "1" and shown as connected; only
                // "0" shows the switch as disconnected.
                if (!MyApplication.mSp.getKey("0").equals("0") && !MyApplication.mSp.getKey("0").equals(null)) {
                    MyApplication.mSp.setKey("0", "1");
                    linkSwitch.setChecked(true);
                    accountConnectedView.setText("Your lanvanex account has been connected");
                } else {
                    linkSwitch.setChecked(false);
                    MyApplication.mSp.setKey("0", "0");
                    accountConnectedView.setText("Your lanvanex account has been disconnected");
                }
            } catch (Exception e) {

            }

            try {
                // Stored gender text maps to spinner positions 1, 2 and 3; any other value leaves
                // the spinner at its default selection, which validateAll rejects if it contains
                // "Select".
                if (MyApplication.mSp.getKey("gender").equals("Male")) {
                    genderSpinner.setSelection(1);

                } else if (MyApplication.mSp.getKey("gender").equals("Female")) {
                    genderSpinner.setSelection(2);

                } else if (MyApplication.mSp.getKey("gender").equals("Rather not say")) {
                    genderSpinner.setSelection(3);
                }
            } catch (Exception e) {

            }


            // The photo is loaded only when the stored value is not the literal "image"; the
            // placeholder appears while loading and also when the load fails.
            if (!MyApplication.mSp.getKey("image").equals("image")) {
                Picasso.with(this).load(MyApplication.mSp.getKey("image"))
                        .placeholder(getApplicationContext().getResources().getDrawable(R.drawable.temp_profile_pic))
                        .error(getApplicationContext().getResources().getDrawable(R.drawable.temp_profile_pic))
                        .into(profileImageView);
            }
            // After the normalisation above the key holds "0" or "1", so linkState ends up 0 or 1
            // and matches the switch.
            if (MyApplication.mSp.getKey("0").equals("0")) {
                linkSwitch.setChecked(false);
                linkState = 0;
            } else {
                linkState = 1;
                linkSwitch.setChecked(true);
            }
        } catch (Exception e) {

        }

    }


    /**
     * Binds every view field used by the activity; the OTP and message dialogs look up their own
     * views when they open.
     */
    private void initView() {


        accountConnectedView = findViewById(R.id.accountConnectedTextView);
        dobField = findViewById(R.id.p_update_user_dob);
        genderSpinner = findViewById(R.id.gender_spinner);

        nameField = findViewById(R.id.p_update_username);
        mobileField = findViewById(R.id.p_update_user_mobile_number);
        emailField = findViewById(R.id.p_update_user_emailId);
        linkSwitch = findViewById(R.id.p_update_link);

        logoutButton = findViewById(R.id.p_logoutBtn);
        deleteAccountButton = findViewById(R.id.p_deleteacBtn);
        updateButton = findViewById(R.id.p_update_Button);
        pickImageButton = findViewById(R.id.p_pick_image_btn);
        profileImageView = findViewById(R.id.p_profile_Image_View);
        mobileLayout = findViewById(R.id.p_mobile_Layout);
        // Applies Utils.user_validation to the name field; onUpdateClick later checks the same
        // field with Utils.isHasError.
        Utils.user_validation(nameField);

    }


    /**
     * Confirmation step before performLogout; "No" closes the dialog without a request.
     */
    private void logout_alert_dailog() {
        new android.app.AlertDialog.Builder(Profile_Activity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Logout")
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        performLogout();
                    }

                })

                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Opens this app's system details page, where a permission that was denied permanently can be
     * granted by hand.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


    /**
     * Shows a bottom sheet that cannot be dismissed by touching outside it, where the OTP for the
     * new mobile number is entered; it is only opened by a successful update reply with
     * mobileChanged set to 1.
     */
    private void openOtpDialogSheet() {
        otpDialog = new BottomSheetDialog(this);
        otpDialog.setContentView(R.layout.bottom_otp_dialogbox);
        otpDialog.setCanceledOnTouchOutside(false);
        final EditText otpField = otpDialog.findViewById(R.id.u_mobile_otp);
        TextView phoneNo = otpDialog.findViewById(R.id.bts_phone_no);
        Button btn_otp_verify = otpDialog.findViewById(R.id.btn_otp_verify);

        // Shows the number captured at the update click, the same value verifyOtp sends.
        phoneNo.setText(userMobile);

        otpField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing the fourth character sends the verification at once, without the button.
                if (s.length() == 4) {
                    String otpVal = otpField.getText().toString().trim();
                    verifyOtp(otpVal);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        btn_otp_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.twoParameterEvent(Profile_Activity.this, "button_name", "page_name", "verify_otp", "profile_page", "button_click");
                // The button only sends when the trimmed entry has exactly four characters; each
                // press sends a new request, even for a code already sent on typing.
                if (!otpField.getText().toString().trim().isEmpty() && otpField.getText().toString().trim().length() == 4) {
                    String otpVal = otpField.getText().toString().trim();
                    verifyOtp(otpVal);
                }
            }
        });

        otpDialog.show();
    }

    /**
     * Asks for the permissions the photo flow needs, then opens selectImage only if all of them
     * are granted. Below Android 11 storage read/write and camera are requested; from Android 11
     * on only the camera.
     */
    private void requestCameraPermission() {
        //android 11
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Dexter.withActivity(Profile_Activity.this)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted
                            if (report.areAllPermissionsGranted()) {
                                selectImage();
                            }

                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                // A permanent denial cannot be asked again in-app, so the dialog
                                // points the user to the app settings instead.
                                showSettingsDialog();
                                // permission is denied permanently, navigate user to app settings
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                       PermissionToken token) {
                            // Continues straight to the system prompt without showing any
                            // rationale UI.
                            token.continuePermissionRequest();
                        }
                    }).
                    onSameThread().
                    check();
        } else {
            Dexter.withActivity(Profile_Activity.this)
                    .withPermissions(Manifest.permission.CAMERA)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // check if all permissions are granted
                            if (report.areAllPermissionsGranted()) {
                                selectImage();
                            }

                            // check for permanent denial of any permission
                            if (report.isAnyPermissionPermanentlyDenied()) {
                                showSettingsDialog();
                                // permission is denied permanently, navigate user to app settings
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                       PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).
                    onSameThread().
                    check();
        }


    }

    /**
     * Views of the current message dialog; each showMessageDialog call replaces them.
     */
    private AlertDialog success_Dialog;
    public TextView successMessageView;
    public Button successCloseButton;
    public ImageView successGifView;

    /**
     * Shows a non-cancelable message dialog that closes on its button or by itself after 1500 ms,
     * whichever comes first.
     */
    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_success_message, null, false);
        builder.setView(view);
        builder.setCancelable(false);

        success_Dialog = builder.create();
        success_Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        successMessageView = view.findViewById(R.id.success_message_View);
        successCloseButton = view.findViewById(R.id.success_close_Btn);
        successGifView = view.findViewById(R.id.success_gifView);
        successMessageView.setText(message);
        // Only this exact message swaps the default image for the warning drawable, so verifyOtp
        // has to pass the server's "Incorrect OTP" text unchanged.
        if (message.equals("Incorrect OTP")) {
            successGifView.setImageResource(R.drawable.warning);
        }

        successCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                success_Dialog.dismiss();
            }
        });

        //define a handler
        Handler handler = new Handler();

        //define a runnable

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The delayed dismiss reads the field when it runs, so if a newer dialog has
                // replaced it, that newer dialog is the one closed.
                if (success_Dialog != null) {
                    success_Dialog.dismiss();
                }
            }
        };

        handler.postDelayed(runnable, 1500);  //time is in milli

        success_Dialog.show();

    }


    /**
     * Shown when any requested permission is permanently denied; "GOTO SETTINGS" opens the app
     * details page.
     */
    private void showSettingsDialog() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    /**
     * Sends the switch's new state (1 or 0) to the server and, on success, stores the returned
     * "bc_link" under key "0" and redraws the switch and label from it.
     */
    private void updateAccountLink(int linkStatus) {
        accountLinkQueue = MyApplication.getInstance().getRequestQueue();
        VolleyUpdateLinkDto volleyUpdateLinkDto = new VolleyUpdateLinkDto(URLConstants.USER_PROFILE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("msg");
                    // Only this exact success message is applied; any other message leaves the
                    // switch in the state the user toggled it to.
                    if (message.equals("Profile updated successfully!")) {
                        String updatedLink = jsonObject.getString("bc_link");
                        MyApplication.mSp.setKey("0", updatedLink);
                        // Example: a returned bc_link of " 0 " trims to "0", so linkState becomes
                        // 0 and the switch shows disconnected; any other value counts as
                        // connected.
                        linkState = updatedLink.trim().equals("0") ? 0 : 1;
                        if (updatedLink.trim().equals("0")) {
                            linkSwitch.setChecked(false);
                            accountConnectedView.setText("Your lanvanex account has been disconnected");
                        } else {
                            linkSwitch.setChecked(true);
                            accountConnectedView.setText("Your lanvanex account has been connected");
                        }
                    }


                } catch (JSONException e) {
                    // When the reply cannot be parsed, the switch and label fall back to the last
                    // stored value, undoing the user's toggle on screen.
                    e.printStackTrace();
                    try {
                        if (MyApplication.mSp.getKey("0").equals("0")) {
                            linkSwitch.setChecked(false);
                            accountConnectedView.setText("Your lanvanex account has been disconnected");
                        } else {
                            linkSwitch.setChecked(true);
                            accountConnectedView.setText("Your lanvanex account has been connected");
                        }
                    } catch (Exception ex) {

                    }
                }
            }
        }, new Response.ErrorListener() {
            // On a network error nothing changes, and the switch keeps the toggled state.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, linkStatus) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("token", MyApplication.getToken());
                return headerMap;
            }
        };

        accountLinkQueue.add(volleyUpdateLinkDto);
    }

    /**
     * Sends the captured fields to the server; on success it stores the returned values, then
     * opens either the OTP sheet or a message dialog.
     */
    private void updateProfile() {
        Utils.showProgressDialog(Profile_Activity.this, false);
        profileQueue = MyApplication.getInstance().getRequestQueue();

        StringRequest request = new StringRequest(Request.Method.POST, profileUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so every path, including the early returns below,
                // closes the progress dialog.
                Utils.dismisProgressDialog();
                JSONObject jsonObject;
                String message;
                try {
                    jsonObject = new JSONObject(response);

                    message = jsonObject.getString("msg");

                    // Any other message ends here silently; nothing is stored and no dialog is
                    // shown.
                    if (message.equals("Profile updated successfully!")) {

                        String name = jsonObject.getString("name");
                        String email = jsonObject.getString("email");
                        String bc_link = jsonObject.getString("bc_link");
                        String dob = jsonObject.getString("dob");
                        String gender = jsonObject.getString("gender");


                        // The stored mobile number is not written here; it is only saved after
                        // verifyOtp succeeds, so a mobile change is still pending while the OTP
                        // sheet is open.
                        MyApplication.mSp.setKey("0", bc_link);
                        MyApplication.mSp.setKey("name", name);
                        MyApplication.mSp.setKey("email", email);
                        MyApplication.mSp.setKey("dob", dob);
                        MyApplication.mSp.setKey("gender", gender);
                    } else {
                        return;
                    }

                } catch (JSONException e) {
                    Utils.dismisProgressDialog();
                    e.printStackTrace();
                    return;

                }
                // The image is read in its own try block: a reply without "image" keeps the stored
                // photo and still goes on to the dialog step.
                try {


                    String image = jsonObject.getString("image");
                    MyApplication.mSp.setKey("image", image);


                    Picasso.with(Profile_Activity.this).load(image)
                            .placeholder(getApplicationContext().getResources().getDrawable(R.drawable.temp_profile_pic))
                            .error(getApplicationContext().getResources().getDrawable(R.drawable.temp_profile_pic))
                            .into(profileImageView);
                } catch (Exception e) {
                }


                try {

                    // Uses the flag set by onUpdateClick for this update.
                    if (mobileChanged == 1) {
                        openOtpDialogSheet();
                    } else {
                        // Here message holds the server's success text, so the dialog shows
                        // exactly that.
                        showMessageDialog(message);

                    }
                } catch (Exception e) {

                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.dismisProgressDialog();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", MyApplication.getToken());

                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", Utils.encryptedValue("update"));

                params.put("name", Utils.encryptedValue(userName));
                params.put("email", Utils.encryptedValue(userEmail));
                // Uses linkState, not the switch, so the value depends on what validateAll and the
                // link requests set before this body is built.
                params.put("sell_book_link", Utils.encryptedValue("" + linkState));
                params.put("dob", Utils.encryptedValue("" + userDob));
                params.put("gender", Utils.encryptedValue("" + userGender));
                // The mobile number is sent only when it changed, and that change is then
                // confirmed through the OTP flow.
                if (mobileChanged == 1) {
                    params.put("mobile", Utils.encryptedValue("" + userMobile));
                }

                return Utils.EncryptParams(params);
            }

        };

        profileQueue.add(request);

    }

    /**
     * Uploads the file at img_str as a multipart "add_img" request and shows the URL returned in
     * the reply as the new profile photo.
     */
    private void updateProfileImage() {

        imageQueue = MyApplication.getInstance().getRequestQueue();

                /*
                 *
                 * Calling the API
                 * */
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
        // The file name is the stored user id followed by a 14-digit ddMMyyyyHHmmss stamp; for id
        // "42" the part is sent as "42" plus those 14 digits plus ".jpg".
        String image_name = MyApplication.mSp.getKey("id") + dateFormat.format(new Date());

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, profileUrl,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {

                        try {

                            // The reply body is raw bytes and is decoded with the platform's
                            // default charset before parsing.
                            JSONObject jsonObject = new JSONObject(new String(response.data));

                            String image = jsonObject.getString("image");
                            MyApplication.mSp.setKey("image", image);


                            Picasso.with(Profile_Activity.this).load(image)
                                    .placeholder(getApplicationContext().getResources().getDrawable(R.drawable.temp_profile_pic))
                                    .error(getApplicationContext().getResources().getDrawable(R.drawable.temp_profile_pic))
                                    .into(profileImageView);
                            // Cleared only after the reply parses and has an "image" value; if
                            // parsing fails, the path is kept.
                            img_str = "";

                        } catch (Exception e) {
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utils.dismisProgressDialog();
                        // The text of the Volley error is shown as it is in a long toast.
                        String errorMessage = error.toString();
                        Toast.makeText(Profile_Activity.this, errorMessage, Toast.LENGTH_LONG).show();
                    }
                }) {


            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();

                // With an empty path no image part is added, and the request carries only the
                // encrypted "add_img" type.
                if (!img_str.equals("")) {
                    params.put("image", new DataPart(image_name + ".jpg", readImageBytes(), "image/jpeg"));
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", MyApplication.getToken());

                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", Utils.encryptedValue("add_img"));
                return Utils.EncryptParams(params);
            }

        };
        imageQueue.add(volleyMultipartRequest);
    }

    /**
     * Checks email, mobile, gender and date of birth in that order and stops at the first failure
     * with an error on that view; the name is checked separately through Utils.isHasError.
     */
    private boolean validateAll(String userName, String userEmail, String userMobile, String userGender, String userDob) {
        if (!Validation.isEmailValidation(emailField, "Please Enter Valid Email Id")) {
            return false;
        }

        if (!Validation.isPhoneValidation2(mobileField, "Please Enter Valid Mobile no")) {
            return false;
        }

        // Any spinner item containing "Select" is rejected, and the error is set on the spinner's
        // selected view, read as a TextView.
        if (userGender.equals("Select Gender") || userGender.contains("Select")) {
            TextView errorText = (TextView) genderSpinner.getSelectedView();
            errorText.setError("Select Gender");
            return false;
        }

        // An empty date field fails, and the error is cleared again when the date picker is
        // tapped.
        if (userDob.trim().length() <= 0) {
            dobField.setError("Select dob");
            return false;
        }

        // A checked switch forces linkState to 1 before the update request reads it.
        if (linkSwitch.isChecked()) {
            linkState = 1;
        }

        return true;
    }


    //verification of otp dialog
    private void verifyOtp(String otp) {
        // Confirms the pending mobile change by sending the number captured at the update click
        // together with the entered OTP.
        otpQueue = MyApplication.getInstance().getRequestQueue();

        StringRequest request = new StringRequest(Request.Method.POST, profileUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    String message = jsonObject.getString("msg");
                    // A wrong code shows the warning dialog and keeps the OTP sheet open for
                    // another try.
                    if (message.equals("Incorrect OTP")) {
                        showMessageDialog(message);
                        return;
                    } else {
                        // Any other parseable reply must contain "mobile"; the returned number is
                        // stored and becomes the baseline for the mobile field's watcher and the
                        // next change check.
                        String updatedMobile = jsonObject.getString("mobile");
                        MyApplication.mSp.setKey("mobile", updatedMobile);
                        mobileLayout.setEndIconVisible(true);
                        showMessageDialog("Profile updated successfully");
                        otpDialog.dismiss();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("token", MyApplication.getToken());

                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", Utils.encryptedValue("updateMobile"));
                params.put("mobile", Utils.encryptedValue(userMobile));
                params.put("otp", Utils.encryptedValue(otp));

                return Utils.EncryptParams(params);
            }

        };

        otpQueue.add(request);
    }


    /**
     * Writes the bitmap into the shared MediaStore image collection under the current time in
     * milliseconds as its title, and returns the URI string that insertImage gives back as a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, String.valueOf(System.currentTimeMillis()), null);
        return Uri.parse(path);
    }


    /**
     * Handles three results: the crop (decode, resize, copy, upload), the account picker (fill the
     * email) and the image pick (start a square crop). A pick therefore comes back here twice,
     * first from the chooser and then from the crop.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


        //this block handling for crop image
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Read before the result code is checked, so the error branch can use the same result
            // object.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // If decoding throws, the crop is dropped before the resizer.
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // Shrinks the cropped bitmap through ImageResizer with the limit 240000 before it
                // is copied and uploaded.
                bitmap = ImageResizer.reduceBitmapSize(bitmap, 240000);
                Uri tempUri = getImageUri(getApplicationContext(), bitmap);

                // The upload reads a real file path, so the content URI from getImageUri is turned
                // into a path through Utils.getPath.
                img_str = Utils.getPath(getApplicationContext(), tempUri);

                // Sent right away, with no separate save step; the stored photo changes only when
                // the upload reply arrives.
                updateProfileImage();

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }

        //this block is for fetching the email through google account SO that user can set the email

        if (requestCode == accountPickerRequestCode && resultCode == RESULT_OK) {
            // The account name is the chosen Google address.
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            emailField.setText(accountName);

        }
        // A gallery pick returns its image as data.getData(); the camera wrote to pictureUri
        // instead, and the else branch below covers that case.
        if (resultCode == RESULT_OK && requestCode == pickImageRequestCode) {

            if (data != null && data.getData() != null) {
                try {
                    // The crop is locked to a 1:1 ratio, so the uploaded profile photo is always
                    // square; its result comes back under CropImage's request code.
                    CropImage.activity(data.getData())
                            .setAspectRatio(1, 1)
                            .setCropMenuCropButtonTitle("SAVE")
                            .setActivityTitle("Update Image")
                            .start(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // no picked image returned: the camera wrote the photo to pictureUri
                CropImage.activity(pictureUri)
                        .setAspectRatio(1, 1)
                        .setCropMenuCropButtonTitle("SAVE")
                        .setActivityTitle("Update Image")
                        .start(this);
            }

        }


        super.onActivityResult(requestCode, resultCode, data);

    }
}
