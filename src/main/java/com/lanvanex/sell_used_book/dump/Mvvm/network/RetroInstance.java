package com.lanvanex.sell_used_book.dump.Mvvm.network;

import android.os.Handler;
import android.os.Looper;

import com.lanvanex.sell_used_book.dump.utility.Utils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit client, built on first use against Utils.baseURL(). Every service method returns
 * Call<ResponseBody>; the scalars converter only turns the String @Part values of the multipart
 * calls into parts. Callbacks arrive on the main thread, where the repositories set LiveData.
 */
public class RetroInstance {
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetroClient() {
        if (retrofit == null) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.baseURL())
                    .client(new OkHttpClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .callbackExecutor(mainThread::post)
                    .build();
        }
        return retrofit;
    }
}
