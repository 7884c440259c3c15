/*
 * Collects a user's bank account details, checks them on the device, and sends them as URL-encoded
 * query parameters to the pickup-details endpoint. onCreate sets up the toolbar and views, and
 * creates the progress dialog and Network instance that addBankAC and the listener use. The
 * continue button copies trimmed input into the string fields, logs an event, runs the checks, and
 * calls addBankAC only when all of them pass. When the reply reports success, the listener masks
 * the account number, stores it in static fields of two other activities, and finishes this
 * screen.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.network.InternetConnection;
import com.lanvanex.sell_used_book.dump.network.Network;
import com.lanvanex.sell_used_book.dump.network.URLConstants;
import com.lanvanex.sell_used_book.dump.network.VolleyResponse;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Add_Bank_Details_activity extends AppCompatActivity {

    public EditText userNameInput, bankNameInput,accountNumberInput,reAccountNumberInput,ifscInput,branchInput;
    public Button continueButton;
    /**
     * These start empty and are overwritten from the inputs on every continue click; addBankAC
     * reads them, so it relies on that click handler having filled them first.
     */
    public String userName ="",bankName ="", accountNumber="", reAccountNumber="", ifsc="", branch="";
    public ProgressDialog progressDialog;
    private Network network;

    /**
     * onResponse only hides the dialog, while onResponse2 acts on the reply according to the tag
     * it receives.
     */
    public final VolleyResponse responseListener = new VolleyResponse() {
        @Override
        public void onResponse(JSONObject response) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

        }

        @Override
        public void onResponse2(String url, JSONObject response) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                // Matches the "addBank" tag that addBankAC passes with its request; any other tag
                // only dismisses the dialog.
                if (url.equals("addBank")) {
                    if (response.getString("message_bank").equals("success")) {
                        // Mask all but the last four digits of the account number
                        String account= accountNumberInput.getText().toString().trim();
                        String mask ="";
                        // Adds one asterisk for each character beyond the last four, so
                        // "1234567890" gets six asterisks and becomes "******7890".
                        for(int i=0;i<account.length()-4;i++) {
                            mask +="*";
                        }
                        account = mask+account.substring(account.length()-4);
                        // The chained assignment stores the same masked string in both static
                        // fields, so the pickup and payment-method screens can read it after this
                        // activity finishes.
                        Add_Pick_Up_Details_Activity.bank_ac = Select_Payment_Method_Activity.pay_mode_bank=account;
                        finish();
                    } else {
                        // Any other message_bank value is shown to the user as the error text.
                        Toast.makeText(getApplicationContext(), response.getString("message_bank"), Toast.LENGTH_SHORT).show();
                    }

                }

            } catch (Exception e) {
                // Catches JSON errors, such as a missing message_bank key, and shows the exception
                // message instead of letting it propagate.
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }

    };

    private void addBankAC() {
        if (InternetConnection.isConnected(getApplicationContext())) {
            progressDialog.show();
            // Each value is encoded, so a space or ampersand in a name cannot split the query; the
            // re-entered account number is not sent.
            network.requestWithJsonObject( URLConstants.URL_PICKUP_DETAILS+"?type=addBank&bank_name="+encode(bankName)+"&holder="+encode(userName)+"&account_no="+encode(accountNumber)+"&ifsc="+encode(ifsc)+"&branch="+encode(branch), responseListener, "addBank");
        } else {
            // With no connection, no request is made and the dialog is never shown.
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
        }
    }

    // Encodes a user-entered value for use as a query parameter
    private static String encode(String value) {
        try {
            // For example, "State Bank" becomes "State+Bank"; UTF-8 is a charset every Java
            // platform must support, so the raw-value fallback is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void initView() {
        userNameInput = findViewById(R.id.user_name_ET);
        bankNameInput = findViewById(R.id.bank_name_ET);
        accountNumberInput = findViewById(R.id.acno_ET);
        reAccountNumberInput = findViewById(R.id.re_acno_ET);
        ifscInput = findViewById(R.id.isfc_ET);
        branchInput = findViewById(R.id.branch_ET);
        // Must run after setContentView, because findViewById searches the inflated layout.
        continueButton = findViewById(R.id.continue_btn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__bank__details_activity);
        ActionBar actionBar = getSupportActionBar();
        // The custom toolbar layout replaces the default title; its title text and back button are
        // looked up from it next.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        TextView title = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton back =  getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title.setText("Add bank details");
        initView();
        // Both are created before any click can reach addBankAC, which needs them.
        progressDialog = new ProgressDialog(this);
        network = Network.getInstance(this);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userName =  userNameInput.getText().toString().trim();
                bankName = bankNameInput.getText().toString().trim();
                accountNumber = accountNumberInput.getText().toString().trim();
                reAccountNumber = reAccountNumberInput.getText().toString().trim();
                ifsc = ifscInput.getText().toString().trim();
                branch = branchInput.getText().toString().trim();
                EventUtil.twoParameterEvent(Add_Bank_Details_activity.this,"button_name","page_name","continue", "add_bank_details_page", "button_click");
                // The checks run in order and stop at the first failure, so each click shows at
                // most one toast; a nine-digit account number fails here even if later fields are
                // also empty.
                if(userName.length()<3){
                    Toast.makeText(getApplicationContext(),"Invalid User name",Toast.LENGTH_SHORT).show();
                }else if(bankNameInput.length()<3){
                    Toast.makeText(getApplicationContext(),"Invalid Bank name",Toast.LENGTH_SHORT).show();
                }else if(accountNumber.length()<10){
                    Toast.makeText(getApplicationContext(),"Invalid Account Number",Toast.LENGTH_SHORT).show();
                }else if(!accountNumber.equals(reAccountNumber)){
                    Toast.makeText(getApplicationContext(),"Account number not matched",Toast.LENGTH_SHORT).show();
                }else if(ifsc.length()<5){
                    Toast.makeText(getApplicationContext(),"Invalid IFSC code",Toast.LENGTH_SHORT).show();
                }else if(branch.length()<3){
                    Toast.makeText(getApplicationContext(),"Invalid Branch name",Toast.LENGTH_SHORT).show();
                }else{
                    addBankAC();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just closes the screen without sending anything.
        finish();
        return true;
    }
}
