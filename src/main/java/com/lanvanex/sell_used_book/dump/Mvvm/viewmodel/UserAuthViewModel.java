/*
 * Carries the OTP sign-in flow from the UI to the single UserAuthRepository created with the view
 * model: sending an OTP, verifying it, creating an account, and calls for app visits, token
 * updates and linking. Each method returns the repository's LiveData untouched, and no state is
 * kept here.
 */
package com.lanvanex.sell_used_book.dump.Mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanvanex.sell_used_book.dump.Mvvm.Repository.UserAuthRepository;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class UserAuthViewModel extends AndroidViewModel {

    public final UserAuthRepository userAuthRepository;

    public UserAuthViewModel(@NonNull Application application) {
        super(application);
        userAuthRepository=new UserAuthRepository();
    }

    public MutableLiveData<Response<ResponseBody>> SendOtpAPI( String mobile,String active) {
        return userAuthRepository.SendOtpAPI(mobile,active);
    }

    public MutableLiveData<Response<ResponseBody>> VerifyOtp(String mobile, String otp, String type) {
        return userAuthRepository.VerifyOtp(mobile,otp,type);
    }

    /**
     * The otp is sent again alongside the profile fields, so the caller must still hold it after
     * VerifyOtp.
     */
    public MutableLiveData<Response<ResponseBody>> CreateAccount(String mobile, String otp, String name, String email, String referralCode) {
        return userAuthRepository.CreateAccount(mobile,otp,name,email,referralCode);
    }

    public MutableLiveData<Response<ResponseBody>> AppVisitAPI() {
        return userAuthRepository.AppVisitAPI();
    }

    /**
     * There is no token argument, so the repository chooses the value that is sent.
     */
    public MutableLiveData<Response<ResponseBody>> UpdateToken() {
        return userAuthRepository.UpdateToken();
    }

    public MutableLiveData<Response<ResponseBody>> ConnectWithLanvanex( String linkNumber) {
        return userAuthRepository.ConnectWithLanvanex(linkNumber);
    }
}
