/*
 * Fetches home-screen data: intro content, banner, FAQ, a mandatory update check and a
 * best-selling list. Each one is a single asynchronous Retrofit call whose result is published
 * into a new MutableLiveData. The first four requests send only the device id, the platform string
 * and the application version, with no session token and no Utils.encryptedValue.
 * GetMostSellingBook adds the token, the FCM token and encrypted fields. Every callback sets the
 * Response on success and null on failure.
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

public class HomeRepository {
    /**
     * Shared by all five methods; created once in the constructor from the shared Retrofit client.
     */
    private APIService apiService;

    public HomeRepository()
    {
        apiService = RetroInstance.getRetroClient().create(APIService.class);
    }

    /**
     * Returns immediately; observers receive the intro Response once the call completes, or null
     * if it fails.
     */
    public MutableLiveData<Response<ResponseBody>> getIntro()
    {
        final MutableLiveData<Response<ResponseBody>> data=new MutableLiveData<>();
        Call<ResponseBody> call= apiService.IntroData(MyApplication.getMobileUniqueId(),
                "android",
                MyApplication.getApplicationVersion(),
                MyApplication.getApplicationVersion());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                // Utils.getUrlwithParams runs with the finished call before the value is
                // published, and its return value is not used.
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
     * Sends the same IntroData request, with the same arguments, as getIntro, and returns a
     * separate LiveData for it.
     */
    public MutableLiveData<Response<ResponseBody>> getBanner()
    {
        final MutableLiveData<Response<ResponseBody>> data=new MutableLiveData<>();
        Call<ResponseBody> call= apiService.IntroData(MyApplication.getMobileUniqueId(),
                "android",
                MyApplication.getApplicationVersion(),
                MyApplication.getApplicationVersion());

        call.enqueue(new Callback<ResponseBody>() {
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
     * FAQ content comes from the PickupFaq endpoint, sent with the same device fields as the intro
     * request.
     */
    public MutableLiveData<Response<ResponseBody>> getFAQ()
    {
        final MutableLiveData<Response<ResponseBody>> data=new MutableLiveData<>();
        Call<ResponseBody> call= apiService.PickupFaq(MyApplication.getMobileUniqueId(),
                "android",
                MyApplication.getApplicationVersion(),
                MyApplication.getApplicationVersion());

        call.enqueue(new Callback<ResponseBody>() {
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
     * Sends only three fields: the device id, the platform and the application version. The
     * returned LiveData stays unset until the server answers.
     */
    public MutableLiveData<Response<ResponseBody>> ManadtoryUpdate()
    {
        final MutableLiveData<Response<ResponseBody>> data=new MutableLiveData<>();
        Call<ResponseBody> call= apiService.ManadtoryUpdate(MyApplication.getMobileUniqueId(),"android",
                MyApplication.getApplicationVersion()
        );

        call.enqueue(new Callback<ResponseBody>() {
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
     * LastID and the fixed "best_sell" value both go through Utils.encryptedValue, and the FCM
     * token follows the device id as an extra field.
     */
    public MutableLiveData<Response<ResponseBody>> GetMostSellingBook(String LastID)
    {
        final MutableLiveData<Response<ResponseBody>> data=new MutableLiveData<>();
        Call<ResponseBody> call= apiService.GetMostSelling(MyApplication.getToken(),
                Utils.encryptedValue(LastID),
                Utils.encryptedValue("best_sell"), MyApplication.getMobileUniqueId(),
                MyApplication.getFcmToekn(), "android",
                MyApplication.getApplicationVersion(), Constants.getAndroidVersion());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                // Observers must check the status code, because Retrofit delivers HTTP errors here
                // rather than to onFailure.
                data.setValue(response);
            }

            // A failed request sets null, so a waiting screen gets a signal.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }
}
