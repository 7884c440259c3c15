/*
 * Drives the book-selling flow against the server: checking an ISBN for an order, fetching and
 * removing the books added to it, and submitting single or bulk sell requests. Every method builds
 * one APIService call from the session token and caller fields passed through
 * Utils.encryptedValue. It then appends the device id, platform "android", application version and
 * Android version, and enqueues the call. Each method returns a new MutableLiveData that the
 * callback fills with the Response, or with null on failure. The methods share only apiService and
 * keep no state between calls, so the order of calls is left to the caller.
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

public class SellRepository {
    /**
     * Created once per repository from the shared Retrofit client and used by every method below.
     */
    private APIService apiService;

    public SellRepository()
    {
        apiService = RetroInstance.getRetroClient().create(APIService.class);
    }

    /**
     * The fixed "checkIsbn" action goes first, then the order id and the ISBN, both encrypted.
     */
    public MutableLiveData<Response<ResponseBody>> SearchISBN(String order_id,
                                                              String isbn)
    {
        // A fresh LiveData per search; an observer left on an earlier one will not see later
        // results.
        final MutableLiveData<Response<ResponseBody>> data=new MutableLiveData<>();
        Call<ResponseBody> call=apiService.SearchISBN(MyApplication.getToken(),
                Utils.encryptedValue("checkIsbn"),
                Utils.encryptedValue(order_id), Utils.encryptedValue(isbn),
                MyApplication.getMobileUniqueId(), "android",
                MyApplication.getApplicationVersion(), Constants.getAndroidVersion());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Utils.getUrlwithParams is called with the finished call before the result is
                // published; its return value is not used.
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
     * The request order differs from the parameter order: command goes first, then order_id,
     * then book_id. Callers supply the action string themselves.
     */
    public MutableLiveData<Response<ResponseBody>> RemoveAddedBook(String order_id,
                                                                   String book_id,
                                                                   String command)
    {
        final MutableLiveData<Response<ResponseBody>> data=new MutableLiveData<>();
        // Example: RemoveAddedBook("O1", "B7", cmd) sends the encrypted cmd, then "O1", then "B7".
        // Swapping the first two arguments at a call site would send the ids in the wrong slots
        // with no error here.
        Call<ResponseBody> call=apiService.RemoveAddedBook(MyApplication.getToken(),
                Utils.encryptedValue(command),
                Utils.encryptedValue(order_id), Utils.encryptedValue(book_id),
                MyApplication.getMobileUniqueId(), "android",
                MyApplication.getApplicationVersion(), Constants.getAndroidVersion());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                data.setValue(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Null on failure here too; a caller removing several books can tell which request
                // failed only by keeping the LiveData each call returned.
                data.setValue(null);
            }
        });
        return data;
    }

    public MutableLiveData<Response<ResponseBody>> GetAddedBook(String order_id)
    {
        final MutableLiveData<Response<ResponseBody>> data=new MutableLiveData<>();
        // "startSell" is fixed; only the order id varies between calls.
        Call<ResponseBody> call=apiService.GetAddedBook(
                MyApplication.getToken(),
                Utils.encryptedValue("startSell"),
                Utils.encryptedValue(order_id),
                MyApplication.getMobileUniqueId(), "android",
                MyApplication.getApplicationVersion(), Constants.getAndroidVersion());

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
     * Fields are sent in parameter order: type, estimate_num, pincode, comment. The device id and
     * FCM token follow.
     */
    public MutableLiveData<Response<ResponseBody>> BookSellBulk(String type,
                                                                String estimate_num,
                                                                String pincode,
                                                                String comment)
    {
        final MutableLiveData<Response<ResponseBody>> data=new MutableLiveData<>();
        // estimate_num and pincode stay strings; nothing here parses or checks them, so an empty
        // value goes through Utils.encryptedValue and is sent as is.
        Call<ResponseBody> call=apiService.BookSellBulk(MyApplication.getToken(),
                Utils.encryptedValue(type),
                Utils.encryptedValue(estimate_num), Utils.encryptedValue(pincode),
                Utils.encryptedValue(comment), MyApplication.getMobileUniqueId(),
                MyApplication.getFcmToekn(), "android",
                MyApplication.getApplicationVersion(), Constants.getAndroidVersion());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                // A non-null Response can still be an HTTP error, because Retrofit routes error
                // status codes to onResponse.
                data.setValue(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Null marks a transport or conversion failure; the Throwable is not passed on, so
                // observers cannot see its cause.
                data.setValue(null);
            }
        });
        return data;
    }

    /**
     * The type and one id, then the same device fields as BookSellBulk, FCM token included.
     */
    public MutableLiveData<Response<ResponseBody>> SellBook(String type,
                                                                String id)
    {
        final MutableLiveData<Response<ResponseBody>> data=new MutableLiveData<>();
        // type goes first and id second, matching the parameter order, unlike the reordered fields
        // of RemoveAddedBook.
        Call<ResponseBody> call=apiService.BookSell(MyApplication.getToken(),
                Utils.encryptedValue(type),
                Utils.encryptedValue(id), MyApplication.getMobileUniqueId(),
                MyApplication.getFcmToekn(), "android",
                MyApplication.getApplicationVersion(), Constants.getAndroidVersion());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                data.setValue(response);
            }

            // A failure sets null, so observers can tell a dropped request from a slow one.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                data.setValue(null);
            }
        });
        // Returned before the request completes, so its value is still unset at this point.
        return data;
    }

}
