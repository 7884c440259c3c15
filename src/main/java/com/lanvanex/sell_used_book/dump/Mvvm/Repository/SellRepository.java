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

/**
 * Sell-flow requests: ISBN lookup, listing, removing and selling books. Every call sends the token
 * and encrypts each text field, including the fixed action names.
 */
public class SellRepository {
    private APIService apiService;

    public SellRepository()
    {
        apiService = RetroInstance.getRetroClient().create(APIService.class);
    }

    /**
     * The fixed "checkIsbn" action goes first, then the ISBN and the condition, both encrypted.
     */
    public MutableLiveData<Response<ResponseBody>> SearchISBN(String isbnnumber,
                                                              String condition)
    {
        final MutableLiveData<Response<ResponseBody>> data=new MutableLiveData<>();
        Call<ResponseBody> call=apiService.SearchISBN(MyApplication.getToken(),
                Utils.encryptedValue("checkIsbn"),
                Utils.encryptedValue(isbnnumber), Utils.encryptedValue(condition),
                MyApplication.getMobileUniqueId(), "android",
                MyApplication.getApplicationVersion(), Constants.getAndroidVersion());

        // Called for every HTTP status, so callers must check isSuccessful before reading the
        // body.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                data.setValue(response==null ? null:response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }

    /**
     * The request order differs from the parameter order: command goes first, then inventory_id,
     * then user_id. Callers supply the action string themselves.
     */
    public MutableLiveData<Response<ResponseBody>> RemoveAddedBook(String inventory_id,
                                                                   String user_id,
                                                                   String command)
    {
        final MutableLiveData<Response<ResponseBody>> data=new MutableLiveData<>();
        Call<ResponseBody> call=apiService.RemoveAddedBook(MyApplication.getToken(),
                Utils.encryptedValue(command),
                Utils.encryptedValue(inventory_id), Utils.encryptedValue(user_id),
                MyApplication.getMobileUniqueId(), "android",
                MyApplication.getApplicationVersion(), Constants.getAndroidVersion());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                data.setValue(response==null ? null:response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }

    public MutableLiveData<Response<ResponseBody>> GetAddedBook(String user_id)
    {
        final MutableLiveData<Response<ResponseBody>> data=new MutableLiveData<>();
        // "startSell" is fixed; only the user id varies between calls.
        Call<ResponseBody> call=apiService.GetAddedBook(
                MyApplication.getToken(),
                Utils.encryptedValue("startSell"),
                Utils.encryptedValue(user_id),
                MyApplication.getMobileUniqueId(), "android",
                MyApplication.getApplicationVersion(), Constants.getAndroidVersion());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                data.setValue(response==null ? null:response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }

    /**
     * Fields are sent in parameter order: offer, request, book_id, user_id. The device id and FCM
     * token follow.
     */
    public MutableLiveData<Response<ResponseBody>> BookSellBulk(String offer,
                                                                String request,
                                                                String book_id,
                                                                String user_id)
    {
        final MutableLiveData<Response<ResponseBody>> data=new MutableLiveData<>();
        Call<ResponseBody> call=apiService.BookSellBulk(MyApplication.getToken(),
                Utils.encryptedValue(offer),
                Utils.encryptedValue(request), Utils.encryptedValue(book_id),
                Utils.encryptedValue(user_id), MyApplication.getMobileUniqueId(),
                MyApplication.getFcmToekn(), "android",
                MyApplication.getApplicationVersion(), Constants.getAndroidVersion());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                data.setValue(response==null ? null:response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }

    /**
     * The same shape as BookSellBulk without the book and user ids. It also sends the FCM token.
     */
    public MutableLiveData<Response<ResponseBody>> SellBook(String offer,
                                                                String request)
    {
        final MutableLiveData<Response<ResponseBody>> data=new MutableLiveData<>();
        Call<ResponseBody> call=apiService.BookSell(MyApplication.getToken(),
                Utils.encryptedValue(offer),
                Utils.encryptedValue(request), MyApplication.getMobileUniqueId(),
                MyApplication.getFcmToekn(), "android",
                MyApplication.getApplicationVersion(), Constants.getAndroidVersion());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                data.setValue(response==null ? null:response);
            }

            // A failure sets null, so observers can tell a dropped request from a slow one.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                data.setValue(null);
            }
        });
        return data;
    }

}
