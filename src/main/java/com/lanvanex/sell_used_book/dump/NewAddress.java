/*
 * Reuses EditAddress's form to add an address: initData fills the location fields from
 * GpsTracker1, and saveAddress runs the inherited field checks before posting an "add" request
 * through AddressRepository. A reply whose msg is "added" stores the new address id in
 * Add_Pick_Up_Details_Activity's static fields. When opened with from_page it also selects the
 * address through User_Address_Adapter, then notifies ConstantObserver and closes. Any other msg
 * is shown and the form stays open.
 */
package com.lanvanex.sell_used_book.dump;

import android.os.Bundle;
import android.widget.Toast;

import com.lanvanex.sell_used_book.dump.Mvvm.Repository.AddressRepository;
import com.lanvanex.sell_used_book.dump.activities.Add_Pick_Up_Details_Activity;
import com.lanvanex.sell_used_book.dump.activities.EditAddress;
import com.lanvanex.sell_used_book.dump.adapter.User_Address_Adapter;
import com.lanvanex.sell_used_book.dump.network.InternetConnection;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.ConstantObserver;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.json.JSONObject;

/**
 * Form for a new pickup address, prefilled from the current location. It has EditAddress's fields and
 * checks, and saves through AddressRepository.AddAddress; with from_page (the pickup flow) the saved
 * address becomes the selected one.
 */
public class NewAddress extends EditAddress {
    /**
     * Read from the from_page extra, false when absent.
     */
    private boolean fromPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so this title replaces the one the parent screen sets up.
        setTitle("Add Address");
        fromPage = getIntent().getBooleanExtra("from_page", false);
    }

    /** Prefills the coordinates, city, state and pincode of the current location fix, if there is one. */
    @Override
    public void initData() {
        GpsTracker1 gpsTracker = new GpsTracker1(this);
        // With no location fix, the fields and the latitude and longitude keep the values
        // EditAddress gave them.
        if (gpsTracker.getLocation() != null) {
            gpsTracker.calculateAddress();
            // Kept as strings because they are sent as text fields in AddAddress.
            latitude = String.valueOf(gpsTracker.getLatitude());
            longitude = String.valueOf(gpsTracker.getLongitude());
            cityInput.setText(gpsTracker.getCity());
            stateInput.setText(gpsTracker.getState());
            pincodeInput.setText(gpsTracker.getPostalcode());
        }
    }

    @Override
    public void saveAddress() {
        // Each compulsory and valid check returns 1 on failure. Because && stops at the first
        // failure, only that field gets its error on a tap. After that, no field may still carry
        // an error set by its validator.
        if (compulsoryError(nameInput) != 1 && compulsoryErrorAll(address2Input) != 1 && compulsoryErrorNew(address1Input) != 1 &&
                compulsoryError(pincodeInput) != 1 && validPin() != 1 && compulsoryErrorNew(cityInput) != 1 &&
                compulsoryErrorNew(stateInput) != 1 && compulsoryErrorNew(landmarkInput) != 1 && validphone(mobileInput) != 1
                && !Utils.isHasError(nameInput) && !Utils.isHasError(address1Input) && !Utils.isHasError(address2Input)
                && !Utils.isHasError(landmarkInput) && !Utils.isHasError(cityInput) && !Utils.isHasError(stateInput)) {
            if (!InternetConnection.isConnected(this)) {
                ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
                return;
            }
            Utils.showProgressDialog(this, false);
            new AddressRepository().AddAddress("add", "0", addressType, nameInput.getText().toString(),
                    address1Input.getText().toString(), address2Input.getText().toString(), landmarkInput.getText().toString(),
                    pincodeInput.getText().toString(), cityInput.getText().toString(), stateInput.getText().toString(),
                    mobileInput.getText().toString(), latitude, longitude).observe(this, response -> {
                Utils.dismisProgressDialog();
                try {
                    // A null response or body throws here; the catch below toasts the exception
                    // message and the form stays open.
                    JSONObject object = new JSONObject(response.body().string());
                    if (!object.getString("msg").equals("added")) {
                        Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Left in static fields for the pickup details screen to read after this one
                    // closes.
                    Add_Pick_Up_Details_Activity.isAddressEdited = true;
                    Add_Pick_Up_Details_Activity.selected_address_id = object.getString("address_id");
                    if (fromPage) {
                        try {
                            // Failures while selecting the address are swallowed, so the save
                            // still notifies and closes.
                            User_Address_Adapter.userAddressSelectonedit_1(object.getString("address"), object.getString("address_id"), object.getString("pincode"), this);
                        } catch (Exception ignored) {
                        }
                    }
                    // Sent before finish, so observers learn of the new address as this screen
                    // closes.
                    ConstantObserver.getInstance().notifyChange(false);
                    finish();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
