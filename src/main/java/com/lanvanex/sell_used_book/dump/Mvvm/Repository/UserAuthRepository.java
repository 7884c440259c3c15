/*
 * Wraps the sign-in and device-registration endpoints of APIService so that each request hands
 * back a LiveData. Each public method builds the form values, passes user-entered values and fixed
 * action strings through Utils.encryptedValue, and adds the device id, platform "android" and
 * version values from MyApplication. It then enqueues the Retrofit call and returns a new
 * MutableLiveData straight away. That LiveData stays empty until the callback runs, and then holds
 * the raw Response, or null if the request failed before any HTTP response arrived. Nothing is
 * cached, so every call sends a fresh request.
 */
package com.lanvanex.sell_used_book.dump.Mvvm.Repository;

import androidx.lifecycle.MutableLiveData;

import com.lanvanex.sell_used_book.dump.Mvvm.network.APIService;
import com.lanvanex.sell_used_book.dump.Mvvm.network.RetroInstance;
import com.lanvanex.sell_used_book.dump.utility.Constants;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserAuthRepository {

    /**
     * Built once in the constructor from the shared RetroInstance.getRetroClient(), and every
     * method in the class sends through it.
     */
    private APIService apiService;

    public UserAuthRepository() {
        apiService =  RetroInstance.getRetroClient().create(APIService.class);
    }

    /**
     * Sends login_form "login" with the active flag. VerifyOtp sends the same login_form but uses
     * verifyby and sell_book_link in place of active. The application version goes out as both
     * app_version and sell_app_version.
     */
    public MutableLiveData<Response<ResponseBody>> SendOtpAPI(String user,String active){
        final MutableLiveData<Response<ResponseBody>> data = new MutableLiveData<>();
        apiService.SendOtp(Utils.encryptedValue(user),Utils.encryptedValue("login"),Utils.encryptedValue(active),MyApplication.getMobileUniqueId(),"android",MyApplication.getApplicationVersion(),MyApplication.getApplicationVersion()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                data.setValue(response);
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }
    public MutableLiveData<Response<ResponseBody>>  VerifyOtp(String user, String VerifyBy, String SelllinkNumber){
        final MutableLiveData<Response<ResponseBody>> data = new MutableLiveData<>();
        apiService.VerifyOtp(Utils.encryptedValue(user),Utils.encryptedValue("login"),MyApplication.getMobileUniqueId(),"android",MyApplication.getApplicationVersion(),MyApplication.getApplicationVersion(),Utils.encryptedValue(VerifyBy),Utils.encryptedValue(SelllinkNumber)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                data.setValue(response);
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }

    /**
     * Identifies the user through the token header instead of a user value. Only the type
     * "updateToken" is encrypted, while the device id and FCM token go as plain fields. The
     * Android version goes in android_version instead of a second copy of the app version.
     */
    public MutableLiveData<Response<ResponseBody>> UpdateToken(){
        final MutableLiveData<Response<ResponseBody>> data = new MutableLiveData<>();
        apiService.UpdateToken(MyApplication.getToken(),Utils.encryptedValue("updateToken"),MyApplication.getMobileUniqueId(),MyApplication.getFcmToekn(),"android",MyApplication.getApplicationVersion(),Constants.getAndroidVersion()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                data.setValue(response);
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }
    /**
     * Sends no encrypted value and no type. The token header plus the device and version fields
     * make up the whole request.
     */
    public MutableLiveData<Response<ResponseBody>> AppVisitAPI(){
        final MutableLiveData<Response<ResponseBody>> data = new MutableLiveData<>();
        apiService.AppVisit(MyApplication.getToken(),MyApplication.getMobileUniqueId(),MyApplication.getFcmToekn(),"android",MyApplication.getApplicationVersion(),Constants.getAndroidVersion()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                data.setValue(response);
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }
    public MutableLiveData<Response<ResponseBody>> CreateAccount(String mobile,String verifyBy,String name,String email,String referralCode){
        final MutableLiveData<Response<ResponseBody>> data = new MutableLiveData<>();
        // Sends login_form "signup_sell" rather than "login". verifyBy is sent in the verifyby field
        // and referralCode in r_code.
        apiService.CreateAccount(Utils.encryptedValue(mobile),Utils.encryptedValue("signup_sell"),MyApplication.getMobileUniqueId(),"android",MyApplication.getApplicationVersion(),MyApplication.getApplicationVersion(),Utils.encryptedValue(name),Utils.encryptedValue(email),Utils.encryptedValue(verifyBy),Utils.encryptedValue(referralCode)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                data.setValue(response);
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }
    /**
     * Sends type "update" with the link number in sell_book_link to user_profile.php, the same
     * script that UpdateToken reaches with type "updateToken".
     */
    public MutableLiveData<Response<ResponseBody>> ConnectWithLanvanex(String Link_number){
        final MutableLiveData<Response<ResponseBody>> data = new MutableLiveData<>();
        apiService.ConnectWithLanvanex(MyApplication.getToken(),Utils.encryptedValue("update"),Utils.encryptedValue(Link_number),MyApplication.getMobileUniqueId(),"android",MyApplication.getApplicationVersion(),Constants.getAndroidVersion()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                data.setValue(response);
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }
}
