/*
 * Sends one address record to the server and reports the result through LiveData. AddAddress
 * passes all thirteen caller fields through Utils.encryptedValue in parameter order and adds the
 * session token and device details. It then enqueues the request, and the callback later fills the
 * returned MutableLiveData with the Response, or with null on failure.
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

public class AddressRepository {
    /**
     * Created from the shared Retrofit client in the constructor and reused for every request of
     * this instance.
     */
    private APIService apiService;

    public AddressRepository()
    {
        apiService = RetroInstance.getRetroClient().create(APIService.class);
    }

    /**
     * Nothing is checked here; each value the caller passes, null included, goes straight to
     * Utils.encryptedValue. Latitude and longitude travel as strings like the other fields.
     */
    public MutableLiveData<Response<ResponseBody>> AddAddress(String type, String id,
                                                              String addressType, String name,
                                                              String addressLine1, String addressLine2,
                                                              String landmark, String pincode,
                                                              String city, String state,
                                                              String phone,
                                                              String latitude, String longitude) {
        // Each call gets its own LiveData, so an observer sees only the result of the request that
        // created it.
        final MutableLiveData<Response<ResponseBody>> data = new MutableLiveData<>();
        Call<ResponseBody> call= apiService.AddAddress(MyApplication.getToken(),
                Utils.encryptedValue(type), Utils.encryptedValue(id),
                Utils.encryptedValue(addressType), Utils.encryptedValue(name),
                Utils.encryptedValue(addressLine1), Utils.encryptedValue(addressLine2),
                Utils.encryptedValue(landmark), Utils.encryptedValue(pincode),
                Utils.encryptedValue(city), Utils.encryptedValue(state),
                Utils.encryptedValue(phone),
                Utils.encryptedValue(latitude), Utils.encryptedValue(longitude),
                MyApplication.getMobileUniqueId(), "android",
                MyApplication.getApplicationVersion(), Constants.getAndroidVersion());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                // A non-null value can still be an HTTP error status, because Retrofit routes
                // those to onResponse rather than onFailure.
                data.setValue(response);
            }

            // Failures set null, so the observer hears of it when there is no network.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }
}
