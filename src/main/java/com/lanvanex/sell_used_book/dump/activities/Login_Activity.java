/*
 * Signs a user in with a mobile number and a one-time code. Send OTP validates the number and
 * calls SendOtpAPI: a registered number reveals the OTP field, and an unregistered one opens
 * Create_account with the number. Verify posts the code with the same number and stores the
 * returned profile fields in MyApplication.mSp. It then starts a fresh task at Location_Activity
 * when no city is stored yet, or at Home_Container_Activity otherwise. readReply checks the
 * replies of both calls and also closes the progress dialog.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.UserAuthViewModel;
import com.lanvanex.sell_used_book.dump.OtpEditText;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.network.Validation;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Sign-in by mobile number and OTP. A number without an account goes on to Create_account, where
 * the OTP sent here is entered.
 */
public class Login_Activity extends AppCompatActivity {

    public EditText mobileEditText;
    public OtpEditText otpEditText;
    public View otpLayout;
    public UserAuthViewModel userAuthViewModel;
    /**
     * Set only after the number validates, so verify uses the number the code was sent to, even if
     * the field has been edited since.
     */
    public String mobile = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();

        mobileEditText = findViewById(R.id.login_mobile);
        otpEditText = findViewById(R.id.login_otp);
        otpLayout = findViewById(R.id.login_otp_layout);
        userAuthViewModel = ViewModelProviders.of(this).get(UserAuthViewModel.class);

        findViewById(R.id.login_send_otp).setOnClickListener(v -> {
            EventUtil.twoParameterEvent(Login_Activity.this, "button_name", "page_name", "send_otp", "login_page", "button_click");
            if (Validation.isPhoneValidation2(mobileEditText, "Enter a valid mobile number")) {
                mobile = mobileEditText.getText().toString();
                sendOtp();
            }
        });
        findViewById(R.id.login_verify).setOnClickListener(v -> {
            EventUtil.twoParameterEvent(Login_Activity.this, "button_name", "page_name", "verify_otp", "login_page", "button_click");
            // Codes shorter than 4 characters after trimming are rejected without a call; longer
            // ones are sent as they are.
            if (otpEditText.getText().toString().trim().length() < 4) {
                Toast.makeText(getApplicationContext(), "Invalid OTP", Toast.LENGTH_SHORT).show();
            } else {
                verifyOtp(otpEditText.getText().toString().trim());
            }
        });
    }

    /** The reply says whether the number has an account: a known number enters the OTP here. */
    private void sendOtp() {
        if (!Utils.isInternetAvailable(this)) {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
            return;
        }
        Utils.showProgressDialog(this, false);
        userAuthViewModel.SendOtpAPI(mobile, "1").observe(this, response -> {
            JSONObject result = readReply(response);
            if (result == null) {
                return;
            }
            // optString gives "" for a missing key, so a reply without is_registered is handled as
            // an unregistered number.
            if (result.optString("is_registered").equals("1")) {
                otpLayout.setVisibility(View.VISIBLE);
                otpEditText.requestFocus();
                Toast.makeText(getApplicationContext(), result.optString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(Login_Activity.this, Create_account.class);
                intent.putExtra("phone_no", mobile);
                startActivity(intent);
            }
        });
    }

    private void verifyOtp(String otp) {
        if (!Utils.isInternetAvailable(this)) {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
            return;
        }
        Utils.showProgressDialog(this, false);
        userAuthViewModel.VerifyOtp(mobile, otp, "0").observe(this, response -> {
            JSONObject user = readReply(response);
            if (user == null) {
                return;
            }
            try {
                // getString throws on a missing key and stops at that key. Any keys written before
                // it stay stored when the catch shows Server Error.
                MyApplication.mSp.setKey("id", user.getString("id"));
                MyApplication.mSp.setKey("IsLoggedIn", "true");
                MyApplication.mSp.setKey("name", user.getString("name"));
                MyApplication.mSp.setKey("mobile", user.getString("mobile"));
                MyApplication.mSp.setKey("email", user.getString("email"));
                MyApplication.mSp.setKey("image", user.getString("image"));
                MyApplication.mSp.setKey("gender", user.getString("gender"));
                MyApplication.mSp.setKey("dob", user.getString("dob"));
                MyApplication.mSp.setKey("0", user.getString("bc_link"));
                MyApplication.mSp.setKey("cart_count", user.getString("cartCount"));
                MyApplication.mSp.setKey("1234567890", user.getString("help_number"));
                MyApplication.mSp.setKey("dump@lanvanex.com", user.getString("help_email"));
                MyApplication.mSp.setKey("DEACTIVATION", user.getString("deactivation"));
            } catch (Exception e) {
                Toast.makeText(Login_Activity.this, "Server Error", Toast.LENGTH_SHORT).show();
                return;
            }
            // A CITY of "" or "null" means no place has been saved yet, so the user is sent to
            // Location_Activity first.
            String city = MyApplication.mSp.getKey("CITY");
            Intent intent = new Intent(getApplicationContext(),
                    city.equals("") || city.equals("null") ? Location_Activity.class : Home_Container_Activity.class);
            // NEW_TASK with CLEAR_TASK removes this screen and everything below it, so back cannot
            // return to sign-in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }

    /**
     * Closes the progress dialog and returns the reply when its "error" is "success"; otherwise
     * shows the server's message (or "Server Error") and returns null.
     */
    private JSONObject readReply(Response<ResponseBody> response) {
        Utils.dismisProgressDialog();
        try {
            // A non-2xx reply, an unreadable body, a missing error key or a null response all end
            // at the generic Server Error toast below.
            if (response.isSuccessful()) {
                JSONObject result = new JSONObject(response.body().string());
                if (result.getString("error").equals("success")) {
                    return result;
                }
                Toast.makeText(getApplicationContext(), result.getString("error"), Toast.LENGTH_LONG).show();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(Login_Activity.this, "Server Error", Toast.LENGTH_SHORT).show();
        return null;
    }
}
