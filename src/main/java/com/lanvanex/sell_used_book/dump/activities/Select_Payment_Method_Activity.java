/*
 * Lets the user pick how to be paid for a pickup order, then confirms the pickup with the server.
 * onCreate reads the order's extras, then initView wires a RecyclerView whose adapter shares the
 * paymentModes list, and getPaymentMode fills that list plus an optional "things to remember"
 * section from the server. The continue button checks the static selected_payment_id against the
 * bank and UPI extras before confirmPickup sends the order and opens Pickup_Confirm_Activity with
 * the server's summary. Calls go through PickupViewModel as LiveData observed with this activity
 * as lifecycle owner.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.PickupViewModel;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.adapter.Paymentmode_list_Adapter;
import com.lanvanex.sell_used_book.dump.model.PaymentModeBean;
import com.lanvanex.sell_used_book.dump.network.InternetConnection;
import com.lanvanex.sell_used_book.dump.network.Network;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class Select_Payment_Method_Activity extends AppCompatActivity {
    private Network network;
    /**
     * Public and static, so it outlives any one instance of this screen; this class only reads it
     * and treats "0" or an empty string as no selection.
     */
    public static String selected_payment_id = "0";
    /**
     * Static copies of the bank_ac and upi_detail extras, overwritten each time getIntentValues
     * runs; the continue check treats "0" as nothing on file.
     */
    public static String pay_mode_bank = "0";
    public static String pay_mode_upi = "0";
    public RecyclerView recyclerView;
    public Button continueButton;
    private PickupViewModel pickupViewModel;
    /**
     * Public and static, so it refers to the adapter built by the most recently created instance.
     */
    public static Paymentmode_list_Adapter paymentmode_list_adapter;
    /**
     * Shared with the adapter by reference: getPaymentMode appends to it and then notifies the
     * adapter, and isBankSelected searches it.
     */
    public final ArrayList<PaymentModeBean> paymentModes = new ArrayList<>();
    public String finalAmount = "";
    public String orderId = "";
    /**
     * Passed through unchanged to Pickup_Confirm_Activity as is_pickup_available.
     */
    public boolean pickupAvailable = false;
    public LinearLayout rememberLayout;
    public LinearLayout rememberContainer;

    /**
     * Must run before initView, because the adapter is built with finalAmount; every value is read
     * from the extras Bundle.
     */
    private void getIntentValues() {
        pay_mode_bank = getIntent().getExtras().getString("bank_ac");
        pay_mode_upi = getIntent().getExtras().getString("upi_detail");
        finalAmount = getIntent().getExtras().getString("final_amount");
        orderId = getIntent().getExtras().getString("order_id");
        pickupAvailable = getIntent().getExtras().getBoolean("is_pickup_available");
    }

    /**
     * Sends orderId and the selected payment id through PickupViewModel and waits for the LiveData
     * result. Only a successful response whose msg_submit is "success" moves on; a null or
     * unsuccessful response, or any other msg_submit, leaves the screen unchanged with no message.
     */
    private void confirmPickup() {
        if (InternetConnection.isConnected(getApplicationContext())) {
            LiveData<Response<ResponseBody>> call = pickupViewModel.ConfirmPickup(orderId, selected_payment_id);
            call.observe(this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> response) {
                    if (response != null && response.isSuccessful()) {
                        try {
                            // The body can be read only once; every field below comes from this
                            // one parsed object, and getString throws JSONException on any absent
                            // key, which stops the navigation.
                            String responses = response.body().string();
                            JSONObject finalresult = new JSONObject(responses);
                            if (finalresult.getString("msg_submit").equals("success")) {
                                String total_money = finalresult.getString("total_money");
                                String total_points = finalresult.getString("total_points");
                                String sell_id = finalresult.getString("sell_id");
                                String total_books = finalresult.getString("total_books");
                                String pickup_date = finalresult.getString("pickup_dtae");
                                String time_slot = finalresult.getString("time_slot");
                                String order_id = finalresult.getString("order_id");
                                String customer_name = finalresult.getString("customer_name");
                                String customer_mobile = finalresult.getString("customer_mobile");
                                String address = finalresult.getString("address");
                                String paymentMode = finalresult.getString("payment_mode");
                                String labelURL = finalresult.getString("label_url");
                                // Extras use the same key names as the server's JSON, plus benefit
                                // and final_paid_amount read inline and this screen's
                                // pickupAvailable flag.
                                Intent intent = new Intent(Select_Payment_Method_Activity.this, Pickup_Confirm_Activity.class);
                                intent.putExtra("total_money", total_money);
                                intent.putExtra("sell_id", sell_id);
                                intent.putExtra("benefit", finalresult.getString("benefit"));
                                intent.putExtra("final_paid_amount", finalresult.getString("final_paid_amount"));
                                intent.putExtra("total_points", total_points);
                                intent.putExtra("total_books", total_books);
                                intent.putExtra("pickup_dtae", pickup_date);
                                intent.putExtra("time_slot", time_slot);
                                intent.putExtra("order_id", order_id);
                                intent.putExtra("customer_name", customer_name);
                                intent.putExtra("customer_mobile", customer_mobile);
                                intent.putExtra("address", address);
                                intent.putExtra("payment_mode", paymentMode);
                                intent.putExtra("label_url", labelURL);
                                intent.putExtra("is_pickup_available", pickupAvailable);
                                // This screen is not finished, so going back from the confirmation
                                // returns here.
                                startActivity(intent);
                            }
                        } catch (IOException | JSONException e) {
                            // A malformed body or a missing key leaves the user on this screen
                            // with a message.
                            e.printStackTrace();
                            Toast.makeText(Select_Payment_Method_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
        }
    }

    /**
     * Requests the list with the "paymentMode" argument and turns each entry of payment_modes into
     * a PaymentModeBean. Entries are appended, not replaced, so the list keeps whatever it already
     * held. A failure reading payment_modes or any of its five keys shows the retry toast instead.
     */
    private void getPaymentMode() {
        if (InternetConnection.isConnected(getApplicationContext())) {
            LiveData<Response<ResponseBody>> call = pickupViewModel.PickupDetailData("paymentMode");
            call.observe(this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> response) {
                    if (response != null && response.isSuccessful()) {
                        try {
                            String responses = response.body().string();
                            JSONObject finalresult = new JSONObject(responses);
                            JSONArray jsonArray = finalresult.getJSONArray("payment_modes");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject result = jsonArray.getJSONObject(i);
                                PaymentModeBean paymentModeBean = new PaymentModeBean();
                                paymentModeBean.setId(result.getString("id"));
                                paymentModeBean.setName(result.getString("name"));
                                paymentModeBean.setImage(result.getString("img"));
                                paymentModeBean.setDiscount(result.getString("discount"));
                                paymentModeBean.setDescrption(result.getString("description"));
                                paymentModes.add(paymentModeBean);
                            }
                            // Needed because the adapter holds this same list and does not see the
                            // appends by itself.
                            paymentmode_list_adapter.notifyDataSetChanged();

                            // Separate try: a failure in the remember_points section, such as the
                            // key being absent, is only logged and leaves that section hidden
                            // while the payment modes already shown stay.
                            try {
                                // Hidden and cleared first so the section stays empty and
                                // invisible unless remember_points has at least one entry; with
                                // three points, three rows are inflated and added in order.
                                rememberLayout.setVisibility(View.GONE);
                                rememberContainer.setVisibility(View.GONE);
                                rememberContainer.removeAllViews();
                                if (finalresult.getJSONArray("remember_points").length() > 0) {
                                    rememberLayout.setVisibility(View.VISIBLE);
                                    rememberContainer.setVisibility(View.VISIBLE);

                                    for (int i = 0; i < finalresult.getJSONArray("remember_points").length(); i++) {
                                        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                        // Inflated with no parent, so the root layout parameters
                                        // from the row's XML are not applied and addView gives it
                                        // the container's defaults.
                                        View rememberView = inflater.inflate(R.layout.things_to_remember_layout, null);

                                        TextView rememberText = rememberView.findViewById(R.id.rememberText);
                                        rememberText.setText(finalresult.getJSONArray("remember_points").getString(i));
                                        rememberContainer.addView(rememberView);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Select_Payment_Method_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            });
        } else {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
        }
    }

    /**
     * The view model and the first load of payment modes happen only when the RecyclerView is
     * found.
     */
    private void initView() {
        continueButton = findViewById(R.id.btn_Continue);
        recyclerView = findViewById(R.id.recycler_view);

        rememberContainer = findViewById(R.id.termsConditionsItem);
        rememberLayout = findViewById(R.id.termsConditionsLayout);

        if (recyclerView != null) {
            // Set the layout manager for the RecyclerView
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            paymentmode_list_adapter = new Paymentmode_list_Adapter(paymentModes, this, this, finalAmount);
            recyclerView.setAdapter(paymentmode_list_adapter);

            // Scoped to this activity, so the same PickupViewModel is returned across
            // configuration changes of this screen.
            pickupViewModel = ViewModelProviders.of(this).get(PickupViewModel.class);
            if (pickupViewModel != null) {
                getPaymentMode();
            } else {
                Toast.makeText(this, "Please try again", Toast.LENGTH_SHORT).show();
            }
        }

        if (continueButton != null) {
            continueButton.setOnClickListener (new  View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventUtil.twoParameterEvent(Select_Payment_Method_Activity.this,"button_name","page_name", "continue", "select_payment_method_page", "button_click");
                    // Checks run in order and the first match wins: no selection, then id "4"
                    // without a UPI detail, then a mode named as a bank account without one on
                    // file, and only otherwise the pickup is confirmed. For example, id "4" with
                    // pay_mode_upi "0" shows the UPI prompt whatever pay_mode_bank holds.
                    if (selected_payment_id.equals("0") || selected_payment_id.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Please Select Any Payment Mode", Toast.LENGTH_SHORT).show();
                    } else {
                        if (pay_mode_upi.equals("0") && selected_payment_id.equals("4")) {
                            Toast.makeText(getApplicationContext(), "Please Enter UPI ID", Toast.LENGTH_SHORT).show();
                        } else if (pay_mode_bank.equals("0") && isBankSelected()) {
                            Toast.makeText(getApplicationContext(), "Add Bank Account First", Toast.LENGTH_SHORT).show();
                        } else {
                            confirmPickup();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(Select_Payment_Method_Activity.this, "Somthing went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when the selected id belongs to a loaded mode named exactly "Bank Account"; before
     * getPaymentMode has filled the list it returns false, so the bank check cannot block.
     */
    private boolean isBankSelected() {
        for (PaymentModeBean mode : paymentModes) {
            if (mode.getId().equals(selected_payment_id) && mode.getName().equals("Bank Account")) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select__payment__method_);
        //custom Toolbar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        TextView activity_title = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton back_button = getSupportActionBar().getCustomView().findViewById(R.id.back_button);

        // Null checks let a toolbar layout without these ids still load; the screen then relies on
        // the system back alone.
        if (back_button != null) {
            back_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        if (activity_title != null) {
            activity_title.setText("Select payment method");
        }
        getIntentValues();
        initView();
        ProgressDialog prgDialog = new ProgressDialog(this);
        network = Network.getInstance(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true tells the framework the up navigation was handled.
        finish();
        return true;
    }
}
