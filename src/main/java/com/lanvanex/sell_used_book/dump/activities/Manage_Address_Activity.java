/*
 * Lists the user's saved addresses in one of two modes chosen by the from_profile extra. In
 * profile mode, onStart binds ManageAddressAdapter to addressModelList and refills that list from
 * PickupViewModel.GetAddress. Otherwise, onCreate binds User_Address_Adapter to
 * userAddressBeanList and onStart refills it from PickupDetailData. A delete goes through
 * delete_address and a Volley POST, and a parsable reply calls onStart to reload. Adding an
 * address first needs the fine-location permission and satisfied location settings, possibly
 * through the system dialog reported in onActivityResult, before NewAddress opens.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.lanvanex.sell_used_book.dump.Interface.clickpayment;
import com.lanvanex.sell_used_book.dump.Interface.deleteAddress;
import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.PickupViewModel;
import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.UserAuthViewModel;
import com.lanvanex.sell_used_book.dump.NewAddress;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.adapter.ManageAddressAdapter;
import com.lanvanex.sell_used_book.dump.adapter.User_Address_Adapter;
import com.lanvanex.sell_used_book.dump.model.ManageAddressModel;
import com.lanvanex.sell_used_book.dump.model.UserAddressBean;
import com.lanvanex.sell_used_book.dump.network.Network;
import com.lanvanex.sell_used_book.dump.network.URLConstants;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.Constants;
import com.lanvanex.sell_used_book.dump.utility.CustomAlertDialog;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Manage_Address_Activity extends AppCompatActivity implements clickpayment, deleteAddress {

    /**
     * Set in onCreate to the newest instance; userSelectAddress finishes whichever instance this
     * points to.
     */
    public static Activity manage_Add_activity;
    /**
     * Shown in place of the list when a load returns no addresses.
     */
    public LinearLayout notFoundLayout;
    /**
     * Passed to User_Address_Adapter in onCreate; getAllAddress clears and refills it in place and
     * then notifies that adapter.
     */
    public List<UserAddressBean> userAddressBeanList = new ArrayList<>();
    /**
     * Static, so each onCreate rebinds it to the list view of the current layout.
     */
    public static RecyclerView address_recycler_view;
    /**
     * Created only in pickup mode, in onCreate; getAllAddress notifies it, so it exists before
     * onStart loads in that mode.
     */
    public static User_Address_Adapter user_address_adapter;
    /**
     * False when the extra is absent; true selects the profile mode (ManageAddressAdapter with
     * GetAddress), false the pickup mode (User_Address_Adapter with PickupDetailData).
     */
    public boolean fromProfile = false;
    /**
     * Passed on to ManageAddressAdapter and, as the from_page extra, to NewAddress.
     */
    public boolean fromPage = false;
    /**
     * The adapter keeps this same list, so it is cleared and refilled in place and then notified,
     * never replaced.
     */
    public final ArrayList<ManageAddressModel> addressModelList = new ArrayList<>();
    /**
     * Built anew on each onStart in profile mode and stays null in pickup mode.
     */
    public ManageAddressAdapter manageAddressAdapter;

    private Network network;
    private PickupViewModel pickupViewModel;
    private UserAuthViewModel userAuthViewModel;
    /**
     * This activity, handed to ManageAddressAdapter as its clickpayment callback; click_payment
     * relaunches this screen.
     */
    private clickpayment clickpayment_mp;
    /**
     * Points at the newest instance, set in onCreate.
     */
    public static deleteAddress deleteAddress;

    /**
     * The interval values only shape the LocationRequest built in getLocationPermission1; in this
     * class that request feeds only the settings check.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;

    /**
     * Request code for the location-settings resolution dialog, here and in
     * LocationSettingsCompleteListener.
     */
    static final int REQUEST_CHECK_SETTINGS = 100;

    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * mSettingsClient and mLocationSettingsRequest are filled in getLocationPermission1 before
     * startLocationUpdates reads them, and onActivityResult calls startLocationUpdates again on
     * the same values.
     */
    private SettingsClient mSettingsClient;

    private LocationRequest mLocationRequest;

    private LocationSettingsRequest mLocationSettingsRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage__address_);
        // These assignments make the newest instance the one reached through the static fields and
        // handed to adapters.
        clickpayment_mp = this;
        deleteAddress = this;
        manage_Add_activity = this;
        pickupViewModel = ViewModelProviders.of(this).get(PickupViewModel.class);

        // Needs an action bar from the theme; without one getSupportActionBar returns null and
        // these lines throw.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        TextView title = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton backButton = getSupportActionBar().getCustomView().findViewById(R.id.back_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        title.setText("Manage Address");
        // initView must run before the mode branch below and before onStart, because both use
        // address_recycler_view.
        initView();

        // The mode flags must be read here, before the branch below and before onStart picks a
        // loader.
        getintentValues();
        // The pickup-mode adapter is created offline too, so that a later onStart back online
        // can fill it.
        if (!fromProfile) {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            address_recycler_view.setLayoutManager(mLayoutManager);
            user_address_adapter = new User_Address_Adapter(userAddressBeanList, getApplicationContext(), this);
            address_recycler_view.setAdapter(user_address_adapter);
            if (!Utils.isInternetAvailable(this)) {
                ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        // Runs on every return to the screen and again after each delete, so each visit reloads
        // the list from the server.
        super.onStart();
        network = Network.getInstance(this);
        if (fromProfile) {
            // Must come before retriveAddressFromApi, which notifies manageAddressAdapter right
            // away; the new adapter wraps the same addressModelList, which is then refilled in
            // place.
            PutDataIntoRecyclerView(this.addressModelList);
            retriveAddressFromApi();
        } else {
            getAllAddress();
        }
    }

    /**
     * Replaces both the layout manager and the adapter of the list view; in profile mode this is
     * the only place where the list gets an adapter, since onCreate skips its own setup.
     */
    private void PutDataIntoRecyclerView(List<ManageAddressModel> list) {
        manageAddressAdapter = new ManageAddressAdapter(this, list, this,fromPage, clickpayment_mp);
        address_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        address_recycler_view.setAdapter(manageAddressAdapter);
    }

    /**
     * Sends the delete through the shared Volley queue, with DeleteAddressRequest carrying the id
     * and default flag. A reply that parses as JSON with a msg field reloads the list through
     * onStart in the current mode. Any other reply is only printed, and network errors go to
     * DeleteErrorListener.
     */
    private void deleteItem(final String addressId, final int defaultAddress) {
        RequestQueue queue = MyApplication.getInstance().getRequestQueue();
        String url = URLConstants.URL_ADDRESS_BOOK;
        DeleteAddressRequest request = new DeleteAddressRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("responsenew", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws JSONException when msg is absent, so only a reply carrying
                    // msg reaches the reload; the message text itself is not used.
                    String message = object.getString("msg");
                    onStart();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new DeleteErrorListener(), defaultAddress, addressId);
        queue.add(request);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Each emission from PickupDetailData clears and rebuilds userAddressBeanList. Any parse
     * exception ends in the "No data found" dialog, leaving the entries read up to that point.
     */
    private void getAllAddress() {
        if (Utils.isInternetAvailable(this)) {
            // Dismissed at the first emission from the observer, whatever its content.
            Utils.showProgressDialog(this, false);
            pickupViewModel.PickupDetailData("pickup_detail").observe(this, new Observer<retrofit2.Response<ResponseBody>>() {
                @Override
                public void onChanged(retrofit2.Response<ResponseBody> responseBodyResponse) {
                    Utils.dismisProgressDialog();
                    // A null response, or one that is not successful, keeps the previous list and
                    // its visibility unchanged.
                    if (responseBodyResponse != null) {
                        try {
                            if (responseBodyResponse.isSuccessful()) {
                                String resposnse_string = responseBodyResponse.body().string();
                                Log.d("address_reponse", resposnse_string);
                                JSONObject object = new JSONObject(resposnse_string);
                                userAddressBeanList.clear();
                                user_address_adapter.notifyDataSetChanged();
                                // The all_address array is looked up again for every index and
                                // every row.
                                for (int i = 0; i < object.getJSONArray("all_address").length(); i++) {
                                    JSONObject jsonObject = object.getJSONArray("all_address").getJSONObject(i);
                                    UserAddressBean userAddressBean = new UserAddressBean();
                                    // getString and getBoolean throw when a key is missing, so
                                    // each entry must carry every one of these keys for the load
                                    // to complete.
                                    userAddressBean.setId(jsonObject.getString("id"));
                                    userAddressBean.setAsk_hub(jsonObject.getBoolean("ask_hub"));
                                    userAddressBean.setName(jsonObject.getString("name"));
                                    userAddressBean.setFull_address(jsonObject.getString("full_address"));
                                    userAddressBean.setAddress_line1(jsonObject.getString("address_line1"));
                                    userAddressBean.setAddress_line2(jsonObject.getString("address_line2"));
                                    userAddressBean.setLandmark(jsonObject.getString("landmark"));
                                    userAddressBean.setPincode(jsonObject.getString("pincode"));
                                    userAddressBean.setCity(jsonObject.getString("city"));
                                    userAddressBean.setState(jsonObject.getString("state"));
                                    userAddressBean.setPhone(jsonObject.getString("phone"));
                                    userAddressBean.setDefault_address(jsonObject.getString("default_address"));
                                    userAddressBean.setType(jsonObject.getString("type"));
                                    userAddressBean.setLatitude(jsonObject.getString("latitude"));
                                    userAddressBean.setLongitude(jsonObject.getString("longitude"));
                                    userAddressBean.setEta_date(jsonObject.getString("eta_date"));
                                    userAddressBeanList.add(userAddressBean);
                                    user_address_adapter.notifyDataSetChanged();
                                    // previousManageAddressList receives only the first entry read
                                    // while it is empty. currentManageAddressList gets every entry
                                    // and is not cleared in this class, so two loads of 3
                                    // addresses leave 6 entries in it.
                                    if (Constants.previousManageAddressList.isEmpty()) {
                                        Constants.previousManageAddressList.add(userAddressBean);
                                    }
                                    Constants.currentManageAddressList.add(userAddressBean);
                                }

                                // Decides between the list and the not-found layout only after the
                                // loop, so an empty array shows notFoundLayout.
                                if (userAddressBeanList.size() > 0) {
                                    notFoundLayout.setVisibility(View.GONE);
                                    address_recycler_view.setVisibility(View.VISIBLE);
                                } else {
                                    notFoundLayout.setVisibility(View.VISIBLE);
                                    address_recycler_view.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            showDialog("Device Permission", "No data found");
                        }
                    }
                }
            });
        } else {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
        }
    }

    /**
     * Asks for fine location through Dexter; LocationPermissionListener then handles denial, and
     * on grant runs its own settings check that leads to NewAddress.
     */
    private void getLocationPermission() {
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        Dexter.withActivity(this)
                .withPermission(permission)
                .withListener(new LocationPermissionListener(this))
                .check();
    }

    /**
     * Static entry point so LocationPermissionListener can reach the private openSettings.
     */
    public static void invokeOpenSettings(Manage_Address_Activity activity) {
        activity.openSettings();
    }

    /**
     * Used by the newAddress button. On grant, it builds the settings client and location request
     * into fields and then calls startLocationUpdates to check the settings. Any denial, permanent
     * or not, shows permissionpopup.
     */
    private void getLocationPermission1() {
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        Dexter.withActivity(this)
                .withPermission(permission)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // permission is granted, check the location settings
                        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
                        mSettingsClient = LocationServices.getSettingsClient(Manage_Address_Activity.this);
                        mLocationRequest = new LocationRequest();
                        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
                        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
                        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
                        builder.addLocationRequest(mLocationRequest);
                        mLocationSettingsRequest = builder.build();
                        startLocationUpdates();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        permissionpopup();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void getintentValues() {
        try {
            // getExtras returns null for an intent without extras, and the caught
            // NullPointerException then leaves fromProfile false; a missing key also reads as
            // false.
            fromProfile = getIntent().getExtras().getBoolean("from_profile");
            fromPage = getIntent().getExtras().getBoolean("from_page");
        } catch (Exception e) {

            fromPage = false;
        }

    }

    private void initView() {
        notFoundLayout = findViewById(R.id.notfound_layout);
        address_recycler_view = findViewById(R.id.address_recycler_view);
    }

    /**
     * Opens the system details page for the package named in the literal below, where the user can
     * grant the permission.
     */
    private void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "com.lanvanex.sell_used_book.dump", null);
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The only button leads to openSettings; cancelling just closes the dialog.
     */
    private void permissionpopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Permission necessary");
        builder.setMessage("Location permission is necessary");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openSettings();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Clears addressModelList and notifies the adapter before the connectivity check, so when
     * offline the list stays empty and only the alert is shown.
     */
    private void retriveAddressFromApi() {
        RequestQueue queue = MyApplication.getInstance().getRequestQueue();
        this.addressModelList.clear();
        manageAddressAdapter.notifyDataSetChanged();

        if (Utils.isInternetAvailable(this)) {
            // Dismissed at the first emission from the observer, whatever its content.
            Utils.showProgressDialog(this, true);

            pickupViewModel.GetAddress().observe(this, new Observer<String>() {
                @Override
                public void onChanged(String response) {
                    Utils.dismisProgressDialog();
                    if (response != null) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray addressBook = object.getJSONArray("addressBook");
                            // Each value passes through String.valueOf, so a JSON null becomes the
                            // text "null"; id, pincode and default_address are then parsed as int,
                            // so "560001" becomes 560001.
                            for (int i = 0; i < addressBook.length(); i++) {
                                ManageAddressModel addressModel = new ManageAddressModel();
                                addressModel.setId(Integer.parseInt(String.valueOf(addressBook.getJSONObject(i).get("id"))));
                                addressModel.setName(String.valueOf(addressBook.getJSONObject(i).get("name")));
                                addressModel.setAddress_line1(String.valueOf(addressBook.getJSONObject(i).get("address_line1")));
                                addressModel.setAddress_line2(String.valueOf(addressBook.getJSONObject(i).get("address_line2")));
                                addressModel.setLandmark(String.valueOf(addressBook.getJSONObject(i).get("landmark")));
                                addressModel.setPincode(Integer.parseInt(String.valueOf(addressBook.getJSONObject(i).get("pincode"))));
                                addressModel.setCity(String.valueOf(addressBook.getJSONObject(i).get("city")));
                                addressModel.setState(String.valueOf(addressBook.getJSONObject(i).get("state")));
                                addressModel.setDefault_address(Integer.parseInt(String.valueOf(addressBook.getJSONObject(i).get("default_address"))));
                                addressModel.setPhone(String.valueOf(addressBook.getJSONObject(i).get("phone")));
                                addressModel.setType(String.valueOf(addressBook.getJSONObject(i).get("type")));
                                addressModel.setLatitude(String.valueOf(addressBook.getJSONObject(i).get("latitude")));
                                addressModel.setLongitude(String.valueOf(addressBook.getJSONObject(i).get("longitude")));
                                addressModel.setEta_date(String.valueOf(addressBook.getJSONObject(i).get("eta_date")));
                                addressModelList.add(addressModel);
                            }
                            // A single notification after the whole loop, where the pickup path
                            // notifies once per row.
                            manageAddressAdapter.notifyDataSetChanged();

                            if (addressModelList.size() > 0) {
                                notFoundLayout.setVisibility(View.GONE);
                                address_recycler_view.setVisibility(View.VISIBLE);
                            } else {
                                notFoundLayout.setVisibility(View.VISIBLE);
                                address_recycler_view.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            showDialog("Device Permission", "No data found");
                            e.printStackTrace();
                        }
                    }
                }
            });

        } else {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
        }
    }


    /**
     * Uses the framework AlertDialog, not the AppCompat one of permissionpopup; it has no buttons
     * and is cancelable, so back closes it.
     */
    private void showDialog(String title, String message) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setCancelable(true);
        android.app.AlertDialog dialog = builder.create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.show();
    }


    /**
     * Checks the location settings against mLocationSettingsRequest, so getLocationPermission1
     * must have built it first. On success, it records an EventUtil event and opens NewAddress
     * with from_page. On failure, it either shows the resolution dialog or leaves the screen when
     * the settings cannot be changed.
     */
    private void startLocationUpdates() {
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        EventUtil.twoParameterEvent(Manage_Address_Activity.this, "button_name", "page_name", "add_new_address", "manage_address_page", "button_click");
                        Intent intent = new Intent(Manage_Address_Activity.this, NewAddress.class);
                        intent.putExtra("from_page", fromPage);
                        startActivity(intent);

                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (e instanceof ApiException) {
                            switch (((ApiException) e).getStatusCode()) {
                                // Shows the system dialog to enable location. Its result comes
                                // back to onActivityResult with REQUEST_CHECK_SETTINGS.
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    try {
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        rae.startResolutionForResult(Manage_Address_Activity.this, REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException sie) {

                                    }
                                    break;
                                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                    // When no dialog can fix the settings, the screen closes
                                    // through onBackPressed.
                                    onBackPressed();
                                    break;
                            }
                        } else if (e instanceof ResolvableApiException) {
                            // Location settings are not satisfied, but this can be fixed
                            // by showing the user a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                ResolvableApiException resolvable = (ResolvableApiException) e;
                                resolvable.startResolutionForResult(Manage_Address_Activity.this,
                                        REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sendEx) {
                                // Ignore the error.
                            }
                        }

                    }
                });
    }


    /**
     * Writes the chosen address, its id and its pin code into the static fields of
     * Add_Pick_Up_Details_Activity and into its button text, then finishes the instance held in
     * manage_Add_activity. The activity argument only serves the EventUtil call.
     * add_pick_up_address_btn must already be set on that screen.
     */
    public static void userSelectAddress(String selected_address, String selected_address_id, String pin_code, final Activity activity) {
        EventUtil.twoParameterEvent(activity, "button_name", "page_name", "select_address_radio", "manage_address_page", "button_click");
        Add_Pick_Up_Details_Activity.selected_address = selected_address;
        Add_Pick_Up_Details_Activity.selected_address_id = selected_address_id;
        Add_Pick_Up_Details_Activity.add_pick_up_address_btn.setText(selected_address);
        Add_Pick_Up_Details_Activity.selected_pincode = pin_code;
        manage_Add_activity.finish();
    }

    @Override
    public void click_payment(Context context) {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On OK the settings check runs again and opens NewAddress.
        if (requestCode == REQUEST_CHECK_SETTINGS) {

            switch (resultCode) {
                case Activity.RESULT_OK:
                    startLocationUpdates();

                    break;
                case Activity.RESULT_CANCELED:

                    // A cancelled dialog shows an error dialog and leaves the list open.
                    CustomAlertDialog.showErrorDialog(this, "Access Location", "Please give us access to locate your current location.");

                    break;

            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    startActivity(new Intent(this, NewAddress.class));
                    break;
                case Activity.RESULT_CANCELED:
                    showDialog("Device Permission", "Please Enable GPS for Getting Address");
                    break;
            }
        }
    }

    @Override
    public void delete_address(String addressId, int defaultAddress) {
        deleteItem(addressId, defaultAddress);
    }

    /**
     * Public, with a View parameter, which is the shape an android:onClick handler in a layout
     * needs. It starts the permission-then-settings path that ends in NewAddress.
     */
    public void newAddress(View view) {
        getLocationPermission1();
    }
}
