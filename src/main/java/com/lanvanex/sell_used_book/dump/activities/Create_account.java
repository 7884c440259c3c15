/*
 * Collects a phone number, OTP, name, email and an optional referral code, and sends them through
 * UserAuthViewModel to create an account. On a success reply it saves the returned profile fields
 * in shared preferences and opens Location_Activity as a fresh task. onCreate builds the screen in
 * a fixed order: initView must find the views before getIntentValue writes the incoming phone
 * number into phoneEditText, and the view model must exist before the button can reach
 * create_user. The button handler re-reads phoneNumber and otp from the fields, and create_user
 * sends those stored values. Tapping the email field opens the Google account picker, and
 * onActivityResult puts the chosen name into the email field.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.UserAuthViewModel;
import com.lanvanex.sell_used_book.dump.NumericKeyBoardTransformationMethod;
import com.lanvanex.sell_used_book.dump.OtpEditText;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.google.android.gms.common.AccountPicker;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class Create_account extends AppCompatActivity {
    /**
     * onActivityResult matches this code to recognise the account-picker result; any other request
     * code goes only to the superclass.
     */
    private static final int REQUEST_CODE_PICK_ACCOUNT = 1001;
    public Button createAccountButton;
    public EditText userNameEditText;
    public EditText phoneEditText;
    public EditText emailEditText;
    public EditText referralEditText;
    /**
     * Starts as the "phone_no" extra and is replaced from phoneEditText on every create click, so
     * an edited field value wins over the extra.
     */
    public String phoneNumber;
    public TextView referralToggleText;
    public OtpEditText otpEditText;
    /**
     * The toggle handler decides from this flag, not from the layout's real visibility, so the
     * first tap always sets the referral section to VISIBLE.
     */
    public boolean referralVisible = false;
    public TextInputLayout referralContentLayout;
    public UserAuthViewModel userAuthViewModel;
   /**
    * Set only by the create button, after trimming; create_user sends whatever value is stored
    * here.
    */
   public String otp = "";

    private void getIntentValue() {
        // If the activity was started without an extras Bundle, the call chain throws and the
        // catch leaves the phone field empty.
        try {
            phoneNumber = getIntent().getExtras().getString("phone_no");
            phoneEditText.setText(phoneNumber);
        } catch (Exception e) {
            phoneEditText.setText("");
        }
    }

    private void initView() {
        createAccountButton = findViewById(R.id.btn_create_account);
        emailEditText = findViewById(R.id.user_email);
        userNameEditText = findViewById(R.id.user_name);
        otpEditText = findViewById(R.id.et_otp);
        referralEditText = findViewById(R.id.referral_ET);
        referralToggleText = findViewById(R.id.is_referral);
        referralContentLayout = findViewById(R.id.referral_content);
        phoneEditText = findViewById(R.id.user_phone);

        referralEditText.setTransformationMethod(new NumericKeyBoardTransformationMethod());

        Utils.user_validation(userNameEditText);

    }

    private void pickGoogleAccount() {
        // Limits the chooser to accounts of type "com.google"; the chosen account arrives in
        // onActivityResult under REQUEST_CODE_PICK_ACCOUNT.
        Intent intent = AccountPicker.newChooseAccountIntent(
                new AccountPicker.AccountChooserOptions.Builder()
                        .setAllowableAccountsTypes(Arrays.asList("com.google"))
                        .build());
        startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
    }

    public void create_user() {
        // Offline, no request is sent. The Snackbar's RETRY calls this method again, which checks
        // the connection again before doing anything.
        if (Utils.isInternetAvailable(Create_account.this)) {
            // The observer's first step dismisses this dialog, whatever the outcome of the reply.
            Utils.showProgressDialog(Create_account.this, false);
            // Sends the stored phoneNumber and otp plus the current text of the name, email and
            // referral fields. The referral field is read even while its section is hidden, so it
            // may be empty.
            LiveData<Response<ResponseBody>> responseLiveData=userAuthViewModel.CreateAccount(phoneNumber,otp,userNameEditText.getText().toString(),emailEditText.getText().toString(),referralEditText.getText().toString());
            // The observer is bound to this activity's lifecycle. Each call creates a new LiveData
            // and a new observer, so repeated clicks give separate requests.
            responseLiveData.observe(Create_account.this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> responseBodyResponse) {
                    Utils.dismisProgressDialog();
                    // A null reply is reported as a server error, just like a failed HTTP status
                    // or unparsable JSON.
                    if (responseBodyResponse == null) {
                        Toast.makeText(Create_account.this, "Server Error", Toast.LENGTH_SHORT).show();
                    } else {
                        if (responseBodyResponse.isSuccessful()) {
                            try {
                                String response = responseBodyResponse.body().string();
                                JSONObject jsonObject = new JSONObject(response);
                                Log.d("jsonObject_create", jsonObject.toString());
                                // Only the exact string "success" counts as success, and any other
                                // value is shown to the user as the message. A missing "error" key
                                // throws JSONException, which shows "Server Error".
                                String error = jsonObject.getString("error");
                                if (error.equals("success")) {
                                    String mName = jsonObject.getString("name");
                                    String mId = jsonObject.getString("id");
                                    MyApplication.mSp.setKey("id", mId);
                                    // Marks the user as logged in; EarnWithBC's check_login sends
                                    // the user to login only when this key holds "false".
                                    MyApplication.mSp.setKey("IsLoggedIn", "true");
                                    MyApplication.mSp.setKey("name", mName);
                                    MyApplication.mSp.setKey("mobile", phoneNumber);
                                    MyApplication.mSp.setKey("email", emailEditText.getText().toString());
                                    // If "cartCount" is missing or not numeric, getInt throws. The
                                    // keys written above stay saved, and the JSONException branch
                                    // shows "Server Error".
                                    int cartCount = jsonObject.getInt("cartCount");

                                    // Saved as text, for example a cartCount of 3 is stored as
                                    // "3".
                                    MyApplication.mSp.setKey("cart_count", "" + cartCount);
                                    // Saves the help contact values and the deactivation text from
                                    // the reply under the fixed keys used here. Any missing field
                                    // throws into the JSONException branch.
                                    MyApplication.mSp.setKey("1234567890", jsonObject.getString("help_number"));
                                    MyApplication.mSp.setKey("dump@lanvanex.com", jsonObject.getString("help_email"));
                                    MyApplication.mSp.setKey("DEACTIVATION", jsonObject.getString("deactivation"));

                                    Intent i = new Intent(getApplicationContext(), Location_Activity.class);
                                    // NEW_TASK together with CLEAR_TASK removes this activity and
                                    // every screen below it, so Back from Location_Activity does
                                    // not return to sign-up.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);
                                    finish();

                                } else {
                                    Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(Create_account.this, "Server Error", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            // Non-2xx HTTP responses get the same generic message as null replies
                            // and JSON failures.
                            Toast.makeText(Create_account.this, "Server Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            // Show error and retry button
            Snackbar.make(findViewById(android.R.id.content), "No internet connection!", Snackbar.LENGTH_LONG)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            create_user(); // Retry the internet request
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
            // This default covers a result that is neither OK nor canceled, and an OK result that
            // carries null data.
            String message = "Failed to pick account";  // Declare message before conditions

            if (resultCode == RESULT_OK && data != null) {
                String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                if (accountName != null) {
                    // Set the account name in your EditText or wherever you want to use it
                    emailEditText.setText(accountName);

                    // Returning here skips the toast below, so only failed or canceled picks show
                    // a message.
                    return; // Exit the method after successfully processing the account
                } else {
                    message = "No account selected";
                }
            } else if (resultCode == RESULT_CANCELED) {
                message = "Account selection canceled";
            }

            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_account);
        getSupportActionBar().hide();
        // initView must run before getIntentValue, because getIntentValue writes into
        // phoneEditText.
        initView();
        getIntentValue();
        userAuthViewModel = ViewModelProviders.of(this).get(UserAuthViewModel.class);

        emailEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acting only on ACTION_UP opens the picker once per tap, not on both the press
                // and the release.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // User clicked on the EditText
                    pickGoogleAccount();
                }
                // Returning false lets the EditText still handle the touch itself, for example to
                // take focus.
                return false;
            }
        });

        createAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.twoParameterEvent(Create_account.this, "button_name", "page_name", "create_account", "create_account_page", "button_click");
                // Re-read from the field so that edits made after launch replace the value from
                // the intent.
                phoneNumber = phoneEditText.getText().toString();
                otp = otpEditText.getText().toString().trim();

                // The checks run in order and stop at the first failure: a phone under 10
                // characters, then an OTP under 4 characters after trimming, then an email under 3
                // characters. For example, "98765" (5 characters) shows "Invalid Mobile Number"
                // and the OTP is never checked.
                if (phoneNumber.length() < 10) {
                    Toast.makeText(getApplicationContext(), "Invalid Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (otp.length() < 4) {
                    Toast.makeText(getApplicationContext(), "Invalid OTP", Toast.LENGTH_SHORT).show();
                } else if (emailEditText.getText().toString().length() < 3) {
                    Toast.makeText(getApplicationContext(), "Invalid Email", Toast.LENGTH_SHORT).show();
                } else {
                    // Utils.isHasError decides whether the name is valid; when it reports an
                    // error, this handler shows no message of its own.
                    if (!Utils.isHasError(userNameEditText)) {
                        create_user();
                    }
                }

            }
        });


        referralToggleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle referral content visibility
                EventUtil.twoParameterEvent(Create_account.this, "button_name", "page_name", "referral", "create_account_page", "button_click");
                // Flips the layout and the flag together so that the next tap reverses this one.
                if (referralVisible) {
                    referralContentLayout.setVisibility(View.GONE);
                    referralVisible = false;
                } else {
                    referralContentLayout.setVisibility(View.VISIBLE);
                    referralVisible = true;
                }

            }
        });

    }
}
