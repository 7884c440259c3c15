/*
 * Retrofit declaration of one multipart POST to pickup_details_new.php, resolved against the
 * Retrofit instance's base URL, returning the raw ResponseBody unparsed.
 */
package com.lanvanex.sell_used_book.dump.Interface;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RetroApiService {
    /**
     * The token travels as an HTTP header; each RequestBody becomes a form part under its given
     * name, while the unnamed MultipartBody.Part must carry its own name and filename.
     */
    @POST("pickup_details_new.php")
    @Multipart
    Call<ResponseBody> uploadVideo(@Header("token") String token,
                                   @Part("type") RequestBody type,
                                   @Part("device_id") RequestBody deviceId,
                                   @Part("platform") RequestBody platform,
                                   @Part("app_version") RequestBody appVersion,
                                   @Part("android_version") RequestBody androidVersion,
                                   @Part("order_id") RequestBody orderId,
                                   @Part("weight") RequestBody weight,
                                   @Part("page") RequestBody page,
                                   @Part MultipartBody.Part image);
}
