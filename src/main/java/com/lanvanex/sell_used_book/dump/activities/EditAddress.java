/*
 * Lets the user edit a saved address and send it to the server. initView binds and configures the
 * fields, and it must run before initData, which fills them from a "json" intent extra and keeps
 * the address id and coordinates. The submit button calls saveAddress, which runs a chain of
 * per-field checks and then sends every field as one query-string request tagged "address" through
 * the shared Network instance. responseListener receives the reply, stores the returned address id
 * in static fields of Add_Pick_Up_Details_Activity, notifies ConstantObserver and closes the
 * screen.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvanex.sell_used_book.dump.NumericKeyBoardTransformationMethod;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.adapter.User_Address_Adapter;
import com.lanvanex.sell_used_book.dump.network.InternetConnection;
import com.lanvanex.sell_used_book.dump.network.Network;
import com.lanvanex.sell_used_book.dump.network.URLConstants;
import com.lanvanex.sell_used_book.dump.network.VolleyResponse;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.ConstantObserver;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddress extends AppCompatActivity {
    public EditText nameInput;
    public EditText address1Input;
    public EditText address2Input;
    public EditText pincodeInput;
    public EditText landmarkInput;
    public EditText mobileInput;
    public EditText cityInput;
    public EditText stateInput;
    public Button submitButton;
    public JSONObject addressJson;
    /**
     * addressId stays "0" unless the incoming JSON supplies an "id"; requestType is set to "edit"
     * just before the request is built.
     */
    public String requestType, addressId = "0";
    public final String addressType = "1";
    /**
     * The coordinates cannot be edited on this screen: they are copied from the intent JSON and
     * sent back unchanged, or sent as empty strings when there is no JSON.
     */
    public String latitude = "", longitude = "";

    public Network network;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        initView();
        setTitle("Edit Address");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initData();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAddress();
            }
        });
    }

    private void initView() {
        nameInput = findViewById(R.id.name);
        address1Input = findViewById(R.id.address1);
        address2Input = findViewById(R.id.address2);
        pincodeInput = findViewById(R.id.pincode);
        landmarkInput = findViewById(R.id.landmark);
        mobileInput = findViewById(R.id.mobile_no);
        cityInput = findViewById(R.id.city);
        stateInput = findViewById(R.id.state);
        submitButton = findViewById(R.id.submit);

        pincodeInput.setTransformationMethod(new NumericKeyBoardTransformationMethod());

        Utils.user_validation(nameInput);
        Utils.all_text_validation(address1Input);
        Utils.all_text_validation(address2Input);
        Utils.all_text_validation(landmarkInput);
        Utils.all_text_validation(cityInput);
        Utils.all_text_validation(stateInput);
    }


    /**
     * Returns 1 after flagging and focusing the field when its trimmed text is empty, otherwise 0,
     * so callers can chain it with the other checks.
     */
    public int compulsoryError(EditText verification) {
        if (verification.getText().toString().trim().equals("") || verification.getText().toString().trim().equals(" ")) {
            verification.setError("This field is compulsory");
            verification.requestFocus();
            return 1;
        }
        return 0;
    }

    /**
     * Adds a length rule on the untrimmed text, so spaces count: "Flat 2" (6 characters) fails
     * with the 7-to-100 message, and "Flat 22" (7) passes.
     */
    public int compulsoryErrorAll(EditText verification) {
        if (verification.getText().toString().trim().equals("") || verification.getText().toString().trim().equals(" ")) {
            verification.setError("This field is compulsory");
            verification.requestFocus();
            return 1;
        } else if (verification.getText().toString().length() > 100 || verification.getText().toString().length() < 7) {
            verification.setError("This field length should be from 7 to 100 characters");
            verification.requestFocus();
            return 1;
        }
        return 0;
    }

    /**
     * Checks emptiness and only the upper bound of 100 characters; a text shorter than 7
     * characters passes.
     */
    public int compulsoryErrorNew(EditText verification) {
        if (verification.getText().toString().trim().equals("") || verification.getText().toString().trim().equals(" ")) {
            verification.setError("This field is compulsory");
            verification.requestFocus();
            return 1;
        } else if (verification.getText().toString().length() > 100) {
            verification.setError("This field length should be from 7 to 100 characters");
            verification.requestFocus();
            return 1;
        }
        return 0;
    }

    /**
     * JSONObject.getString throws when a key is missing, and the outer catch swallows that, so
     * every field after the missing key keeps its layout value and addressId stays "0".
     */
    public void initData() {
        network = Network.getInstance(EditAddress.this);
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("json")) {
                try {
                    setTitle("Edit Address");
                    addressJson = new JSONObject(getIntent().getExtras().getString("json"));

                    nameInput.setText(addressJson.getString("name"));
                    latitude = addressJson.getString("latitude");
                    longitude = addressJson.getString("longitude");
                    address1Input.setText(addressJson.getString("address_line1"));
                    address2Input.setText(addressJson.getString("address_line2"));
                    landmarkInput.setText(addressJson.getString("landmark"));
                    cityInput.setText(addressJson.getString("city"));
                    stateInput.setText(addressJson.getString("state"));
                    mobileInput.setText(addressJson.getString("phone"));

                    // The pincode is shown only when it parses to a nonzero integer. "0" or
                    // non-numeric text leaves the field blank, and the inner catch lets loading
                    // continue to the id.
                    try {
                        if (Integer.parseInt(addressJson.getString("pincode")) != 0) {
                            pincodeInput.setText(addressJson.getString("pincode"));
                        }
                    } catch (Exception e) {
                    }

                    addressId = addressJson.getString("id");
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Requires exactly 6 characters: "56001" fails. A failure also clears city and state.
     */
    public int validPin() {
        if (pincodeInput.getText().toString().equals("") || pincodeInput.getText().toString().length() != 6) {
            pincodeInput.setError("Please enter a valid pincode!");
            pincodeInput.requestFocus();
            cityInput.setText("");
            stateInput.setText("");
            return 1;
        }

        return 0;
    }

    public void saveAddress() {
        if (compulsoryError(nameInput) != 1 && compulsoryErrorAll(address2Input) != 1 && compulsoryErrorNew(address1Input) != 1 &&
                compulsoryError(pincodeInput) != 1 && validPin() != 1 && compulsoryErrorNew(cityInput) != 1 &&
                compulsoryErrorNew(stateInput) != 1 && compulsoryErrorNew(landmarkInput) != 1 && validphone(mobileInput) != 1) {
            requestType = "edit";

            // A second gate through Utils.isHasError on the six text fields; the pincode and phone
            // fields are not passed to it.
            if (!Utils.isHasError(nameInput) && !Utils.isHasError(address1Input) && !Utils.isHasError(address2Input) && !Utils.isHasError(landmarkInput) && !Utils.isHasError(cityInput) && !Utils.isHasError(stateInput)) {
                if (InternetConnection.isConnected(EditAddress.this)) {
                    Utils.showProgressDialog(EditAddress.this, false);
                    // Each user value goes through Uri.encode so that spaces, "&" or "#" in the
                    // text cannot split the query string; addressType and requestType are fixed
                    // values added as they are.
                    network.requestWithJsonObject(URLConstants.URL_ADDRESS_BOOK + "?id=" + Uri.encode(addressId) + "&address_type=" + addressType + "&type=" + requestType + "&name=" + Uri.encode(nameInput.getText().toString())
                            + "&address_line1=" + Uri.encode(address1Input.getText().toString()) + "&address_line2=" + Uri.encode(address2Input.getText().toString())
                            + "&landmark=" + Uri.encode(landmarkInput.getText().toString()) + "&pincode=" + Uri.encode(pincodeInput.getText().toString())
                            + "&city=" + Uri.encode(cityInput.getText().toString()) + "&state=" + Uri.encode(stateInput.getText().toString()) + "&phone=" + Uri.encode(mobileInput.getText().toString())
                            + "&latitude=" + Uri.encode(latitude) + "&longitude=" + Uri.encode(longitude), responseListener, "address");
                } else {
                    ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
                }
            }
        }
    }

    /**
     * The phone text is not trimmed. It passes only when it is exactly 10 digits with no "+" and a
     * first digit of 6 to 9: "9876543210" passes, "5876543210" and "98765432101" reach the last
     * branch and fail, and "98765" fails the length check.
     */
    public int validphone(EditText phoneTextField) {
        String phone = phoneTextField.getText().toString();
        if (phone.equals("") || phone.equals(" ")) {
            phoneTextField.setError("This field is compulsory");
            phoneTextField.requestFocus();
            return 1;
        } else if (phone.length() < 10) {
            phoneTextField.setError("Enter 10 digit mobile number");
            phoneTextField.requestFocus();
            return 1;
        } else if (!phone.startsWith("+") && phone.matches("\\d+") && Integer.parseInt(phone.substring(0, 1)) >= 6 && phone.length() == 10) {
            return 0;
        } else {
            phoneTextField.setError("Enter valid mobile number");
            phoneTextField.requestFocus();
            return 1;
        }
    }

    /**
     * Receives the reply to the "address" request; only onResponse2 acts on the body.
     */
    public final VolleyResponse responseListener = new VolleyResponse() {

        @Override
        public void onResponse(JSONObject response) {
            Utils.dismisProgressDialog();
        }

        @Override
        public void onResponse2(String tag, JSONObject response) throws JSONException {
            Utils.dismisProgressDialog();

            // Both branches record the returned address id for Add_Pick_Up_Details_Activity. In
            // the "added" branch a missing address_id makes getString throw out of onResponse2,
            // which skips the notify and finish below.
            if (response.getString("msg").equals("added")) {
                Add_Pick_Up_Details_Activity.isAddressEdited = true;
                Add_Pick_Up_Details_Activity.selected_address_id = response.getString("address_id");
                Log.d("addressID", "FromEditAddress1: "+response.toString());
            } else {
                // Failures here are ignored, so the server's msg is still shown as a toast even if
                // the adapter call or a key lookup fails.
                try {
                    Add_Pick_Up_Details_Activity.isAddressEdited = true;
                    Add_Pick_Up_Details_Activity.selected_address_id = response.getString("address_id");
                    Log.d("addressID", "FromEditAddress2: "+response.toString());
                    User_Address_Adapter.userAddressSelectonedit_1(response.getString("address"), response.getString("address_id"), response.getString("pincode"), EditAddress.this);
                } catch (Exception ignored) {
                }
                Toast.makeText(getApplicationContext(), response.getString("msg"), Toast.LENGTH_SHORT).show();
            }
            // Observers are notified before the activity finishes, so they learn of the change
            // while this screen is still closing.
            ConstantObserver.getInstance().notifyChange(false);
            finish();
        }


    };


    /**
     * Up navigation only closes the screen; unsaved edits are discarded.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
