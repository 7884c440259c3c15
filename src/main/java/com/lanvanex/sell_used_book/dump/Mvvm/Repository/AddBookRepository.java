/*
 * Submits one book entry for an order to the server and hands the outcome back through LiveData.
 * The single method picks one of two APIService endpoints, depending on whether an image part is
 * present. It passes every book field through Utils.encryptedValue, adds the session token and
 * device details, and enqueues the call asynchronously. The returned MutableLiveData stays unset
 * until the callback fills it with the Response, or with null.
 */
package com.lanvanex.sell_used_book.dump.Mvvm.Repository;

import androidx.lifecycle.MutableLiveData;

import com.lanvanex.sell_used_book.dump.Mvvm.network.APIService;
import com.lanvanex.sell_used_book.dump.Mvvm.network.RetroInstance;
import com.lanvanex.sell_used_book.dump.utility.Constants;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddBookRepository {
    /**
     * Built once per repository from the shared Retrofit client, and used by every call this
     * instance makes.
     */
    private APIService apiService;

    public AddBookRepository()
    {
        apiService = RetroInstance.getRetroClient().create(APIService.class);
    }

    /**
     * Returns at once with a fresh, unset LiveData, because the result arrives later; callers must
     * observe the returned object rather than read its value. The action sent is always the fixed
     * "additionalIsbn".
     */
    public MutableLiveData<Response<ResponseBody>> AddBook(String orderId, String isbn, String title,
                                                           String mrp, String binding, String author,
                                                           String publisher, MultipartBody.Part file)
    {
        final MutableLiveData<Response<ResponseBody>> data=new MutableLiveData<>();

        // Both branches send the same Utils.encryptedValue fields in the same order, so a field
        // added to one must also be added to the other.
        Call<ResponseBody> call;
        // A null file selects the endpoint with no image part. Otherwise the part goes between the
        // publisher and the device id.
        if (file==null)
            call = apiService.AddBookWithoutImage(MyApplication.getToken(),
                    Utils.encryptedValue("additionalIsbn"), Utils.encryptedValue(orderId),
                    Utils.encryptedValue(isbn), Utils.encryptedValue(title),
                    Utils.encryptedValue(mrp), Utils.encryptedValue(binding),
                    Utils.encryptedValue(author), Utils.encryptedValue(publisher),
                    MyApplication.getMobileUniqueId(), "android",
                    MyApplication.getApplicationVersion(), Constants.getAndroidVersion());
        else
            call = apiService.AddBook(MyApplication.getToken(),
                    Utils.encryptedValue("additionalIsbn"), Utils.encryptedValue(orderId),
                    Utils.encryptedValue(isbn), Utils.encryptedValue(title),
                    Utils.encryptedValue(mrp), Utils.encryptedValue(binding),
                    Utils.encryptedValue(author), Utils.encryptedValue(publisher), file,
                    MyApplication.getMobileUniqueId(), "android",
                    MyApplication.getApplicationVersion(), Constants.getAndroidVersion());

        // enqueue runs the request off the calling thread, but LiveData.setValue in the callbacks
        // is only allowed on the main thread.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.getUrlwithParams(call);
                // Retrofit calls onResponse for HTTP error codes too, so a non-null value may
                // still carry a failed status that observers must check.
                data.setValue(response);
            }

            // A network or conversion failure sets null, so observers still hear back.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                data.setValue(null);
            }
        });

        return data;
    }
}
