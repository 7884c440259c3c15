/*
 * Declares the Retrofit contract for the app's server calls: each method maps to a POST on a PHP
 * script, resolved against the client's base URL, and returns an unexecuted Call<ResponseBody>
 * whose raw body the caller parses. Most methods are form-encoded, and two send multipart uploads
 * that carry an image. Several scripts back many methods, and callers supply the value that picks
 * the action, such as login_form for user_sell_book.php or type for book_sell.php and
 * pickup_details_new.php. Methods that take a session token send it as an HTTP header, not as a
 * form field.
 */
package com.lanvanex.sell_used_book.dump.Mvvm.network;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit builds the implementation at runtime through create(APIService.class), as the
 * UserAuthRepository constructor does.
 */
public interface APIService {

    @FormUrlEncoded
    @POST("user_sell_book.php")
    Call<ResponseBody> SendOtp(@Field("user")String user,@Field("login_form")String Login_form,@Field("active")String Active,@Field("device_id")String device_id,@Field("platform")String app_platform,@Field("app_version")String app_version,
                                @Field("sell_app_version")String sell_app_version);

    /**
     * Same script and login_form as SendOtp, but sends verifyby and sell_book_link in place of
     * active. Its device and version fields also come in a different order from SendOtp's.
     */
    @FormUrlEncoded
    @POST("user_sell_book.php")
    Call<ResponseBody> VerifyOtp(@Field("user")String user,@Field("login_form")String Login_form,@Field("device_id")String device_id,@Field("platform")String app_platform,@Field("app_version")String app_version,
                                 @Field("sell_app_version")String sell_app_version, @Field("verifyby")String Verify_by,@Field("sell_book_link")String SellBookLink);

    /**
     * The token travels as a request header and the FCM token as a form field. user_profile.php
     * also serves ConnectWithLanvanex, which uses a different type.
     */
    @FormUrlEncoded
    @POST("user_profile.php")
    Call<ResponseBody>  UpdateToken(@Header("token") String token, @Field("type")String type, @Field("device_id")String device_id, @Field("fcm_token")String fcm_token, @Field("platform")String app_platform, @Field("app_version")String app_version,
                                    @Field("android_version")String android_version);

    /**
     * Has no type or login_form field, so only the script name separates this request from the
     * others.
     */
    @FormUrlEncoded
    @POST("dump_app_visit.php")
    Call<ResponseBody>  AppVisit(@Header("token") String token,@Field("device_id")String device_id,@Field("fcm_token")String fcm_token,@Field("platform")String app_platform,@Field("app_version")String app_version,
                                    @Field("android_version")String android_version);

    /**
     * Matches VerifyOtp's first six fields in the same order, then adds name and email before
     * verifyby and r_code.
     */
    @FormUrlEncoded
    @POST("user_sell_book.php")
    Call<ResponseBody>  CreateAccount(@Field("user")String user,@Field("login_form")String Login_form,@Field("device_id")String device_id,@Field("platform")String app_platform,@Field("app_version")String app_version,
            @Field("sell_app_version")String sell_app_version,@Field("name")String name, @Field("email")String email,@Field("verifyby")String Verify_by,@Field("r_code")String Reference_Code);

    /**
     * Same header-plus-type shape as UpdateToken. sell_book_link holds the link number, a field
     * name VerifyOtp also uses.
     */
    @FormUrlEncoded
    @POST("user_profile.php")
    Call<ResponseBody>  ConnectWithLanvanex(@Header("token") String token,@Field("type")String type,@Field("sell_book_link")String Connect_link,@Field("device_id")String device_id,@Field("platform")String app_platform,@Field("app_version")String app_version,
                                                               @Field("android_version")String android_version);
    /**
     * Takes no token and no user, only device_id, platform and app_version, so it can be called
     * before any sign-in.
     */
    @FormUrlEncoded
    @POST("dump_manadtory_update.php")
    Call<ResponseBody> ManadtoryUpdate(@Field("device_id")String device_id, @Field("platform")String platform, @Field("app_version")String app_version);

    //Home
    @FormUrlEncoded
    @POST("sell_home.php")
    Call<ResponseBody> IntroData(@Field("device_id") String deviceId, @Field("platform") String platform, @Field("app_version") String appVersion, @Field("sell_app_version") String sell_app_version);

    /**
     * Takes the token header and android_version, whereas IntroData and PickupFaq take no token
     * and send sell_app_version.
     */
    @FormUrlEncoded
    @POST("pickup_list_new.php")
    Call<ResponseBody> PickupList(@Header("token") String token, @Field("device_id")String deviceId, @Field("platform") String platform, @Field("app_version")String appVersion, @Field("android_version")String android_version);

    /**
     * Sent without a token, like IntroData.
     */
    @FormUrlEncoded
    @POST("pickup_faq.php")
    Call<ResponseBody> PickupFaq(@Field("device_id")String deviceId, @Field("platform") String platform, @Field("app_version")String appVersion, @Field("sell_app_version")String sell_app_version);

    /**
     * Overloaded with the next method, and Java picks between them by argument count (six strings
     * here, eight there). Both post to book_sell.php with only the fields their own signature
     * lists.
     */
    @FormUrlEncoded
    @POST("book_sell.php")
    Call<ResponseBody> BookSell(@Header("token") String token,@Field("type")String type,@Field("device_id")String deviceId, @Field("platform") String platform, @Field("app_version")String appVersion, @Field("android_version")String android_version);

    /**
     * Adds id and fcm_token to the six-argument form. Passing null for id drops that field from
     * the body instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("book_sell.php")
    Call<ResponseBody> BookSell(@Header("token") String token,@Field("type")String type,@Field("id")String id,@Field("device_id")String deviceId, @Field("fcm_token") String fcmToken,@Field("platform") String platform, @Field("app_version")String appVersion, @Field("android_version")String android_version);

    /**
     * GetAddress and AddAddress both post to address_vs.php and differ in the type value and the
     * address fields AddAddress adds.
     */
    @FormUrlEncoded
    @POST("address_vs.php")
    Call<ResponseBody> GetAddress(@Header("token") String token,@Field("type")String type,@Field("device_id")String deviceId, @Field("platform") String platform, @Field("app_version")String appVersion, @Field("android_version")String android_version);

    /**
     * Eighteen positional parameters, all Strings, so pincode, phone, latitude and longitude must
     * be formatted by the caller, and a swapped pair still compiles.
     */
    @FormUrlEncoded
    @POST("address_vs.php")
    Call<ResponseBody> AddAddress(@Header("token") String token,@Field("type")String type,@Field("id")String addressid,@Field("address_type")String addressType,@Field("name")String name,@Field("address_line1")String address_line1,@Field("address_line2")String address_line2,@Field("landmark")String landmark,
    @Field("pincode")String pincode,@Field("city")String city,@Field("state")String state,@Field("phone")String phone,@Field("latitude")String latitude,@Field("longitude")String longitude,@Field("device_id")String deviceId, @Field("platform") String platform, @Field("app_version")String appVersion,
    @Field("android_version")String android_version);

    /**
     * Shares pickup_details_new.php with PickupDetail, AddBookWithWeight, AddUpiDetails,
     * UpdatePaymentMode, ConfirmPickup, SellPickupBooks and PickupReschedule, and each of them
     * passes its own type value and fields.
     */
    @FormUrlEncoded
    @POST("pickup_details_new.php")
    Call<ResponseBody> PickupDetailData(@Header("token") String token, @Field("type") String type, @Field("device_id")String deviceId, @Field("platform") String platform, @Field("app_version")String appVersion, @Field("android_version")String android_version);

    @FormUrlEncoded
    @POST("check_pickup_pincode_new.php")
    Call<ResponseBody> CheckPincode(@Header("token") String token, @Field("pincode")String pincode, @Field("address_id")String addressId, @Field("address_id")String Address_id, @Field("platform")String app_platform, @Field("app_version")String app_version,
                                     @Field("android_version")String android_version);

    /**
     * Another book_sell.php form that sends estimate_num, pincode and comment, together with
     * fcm_token like the eight-argument BookSell.
     */
    @FormUrlEncoded
    @POST("book_sell.php")
    Call<ResponseBody> BookSellBulk(@Header("token") String token,@Field("type") String type, @Field("estimate_num") String estimate_num, @Field("pincode")String pincode, @Field("comment")String comment,
                                    @Field("device_id")String deviceId, @Field("fcm_token") String fcmToken,@Field("platform") String platform, @Field("app_version")String appVersion, @Field("android_version")String android_version);

    /**
     * Sends order_id and isbn. AddBookWithoutImage and AddBook send these same two fields plus the
     * book details.
     */
    @FormUrlEncoded
    @POST("book_sell.php")
    Call<ResponseBody> SearchISBN(@Header("token") String token,@Field("type") String type, @Field("order_id") String order_id, @Field("isbn")String isbn, @Field("device_id")String deviceId, @Field("platform") String platform, @Field("app_version")String appVersion, @Field("android_version")String android_version);

    /**
     * Form-encoded counterpart of AddBook that sends the same book fields with no image part.
     */
    @FormUrlEncoded
    @POST("book_sell.php")
    Call<ResponseBody> AddBookWithoutImage(@Header("token") String token,@Field("type") String type, @Field("order_id") String order_id, @Field("isbn")String isbn, @Field("title")String title, @Field("mrp")String mrp, @Field("binding")String binding,
                                           @Field("author")String author,@Field("publisher")String publisher,@Field("device_id")String deviceId, @Field("platform") String platform, @Field("app_version")String appVersion, @Field("android_version")String android_version);

    @Multipart
    @POST("book_sell.php")
    Call<ResponseBody> AddBook(@Header("token") String token, @Part("type") String type, @Part("order_id") String order_id, @Part("isbn")String isbn, @Part("title")String title, @Part("mrp")String mrp,
                                           @Part("binding")String binding, @Part("author")String author, @Part("publisher")String publisher, @Part MultipartBody.Part Image, @Part("device_id")String deviceId, @Part("platform") String platform,
                                           @Part("app_version")String appVersion, @Part("android_version")String android_version);

    /**
     * RemoveAddedBook and GetAddedBook both send order_id, and RemoveAddedBook adds an id field.
     */
    @FormUrlEncoded
    @POST("book_sell.php")
    Call<ResponseBody> RemoveAddedBook(@Header("token") String token, @Field("type")String type, @Field("order_id") String order_id, @Field("id")String id, @Field("device_id")String deviceId, @Field("platform") String platform,
                                       @Field("app_version")String appVersion, @Field("android_version")String android_version);

    @FormUrlEncoded
    @POST("book_sell.php")
    Call<ResponseBody> GetAddedBook(@Header("token") String token, @Field("type")String type, @Field("order_id") String order_id, @Field("device_id")String deviceId, @Field("platform") String platform,
                                       @Field("app_version")String appVersion, @Field("android_version")String android_version);

    /**
     * Sends status_fill and status_id as plain strings. Upload_Parcel_Photo posts to the same
     * pickup_status.php as multipart, with a type part instead.
     */
    @FormUrlEncoded
    @POST("pickup_status.php")
    Call<ResponseBody> ChangeStatus(@Header("token") String token, @Field("order_id")String order_id, @Field("status_fill")String status_fill, @Field("status_id")String status_id, @Field("device_id")String deviceId,
                                    @Field("platform") String platform, @Field("app_version")String appVersion, @Field("android_version")String android_version);

    /**
     * As in AddBook, the image goes as a ready-built MultipartBody.Part, and the device and
     * version values become multipart sections, not form fields.
     */
    @Multipart
    @POST("pickup_status.php")
    Call<ResponseBody> Upload_Parcel_Photo(@Header("token") String token, @Part("type")String type, @Part("order_id")String order_id, @Part MultipartBody.Part Image, @Part("device_id")String deviceId,
                                    @Part("platform") String platform, @Part("app_version")String appVersion, @Part("android_version")String android_version);

    @FormUrlEncoded
    @POST("pickup_details_new.php")
    Call<ResponseBody> PickupDetail(@Header("token") String token, @Field("type")String type, @Field("order_id")String order_id, @Field("device_id")String deviceId, @Field("platform") String platform, @Field("app_version")String appVersion,
                                           @Field("android_version")String android_version);

    /**
     * Sends only order_id beyond the token, device and version values, with no type.
     */
    @FormUrlEncoded
    @POST("pickup_label_genrate.php")
    Call<ResponseBody> PickupLabelGenrate(@Header("token") String token, @Field("order_id")String order_id, @Field("device_id")String deviceId, @Field("platform") String platform,
                                          @Field("app_version")String appVersion, @Field("android_version")String android_version);

    /**
     * Posts weight, other_data and price to pickup_details_new.php.
     */
    @FormUrlEncoded
    @POST("pickup_details_new.php")
    Call<ResponseBody> AddBookWithWeight(@Header("token") String token, @Field("type")String type, @Field("weight")String weight, @Field("other_data")String otherData, @Field("price")String price,
                                         @Field("device_id")String deviceId, @Field("platform") String platform, @Field("app_version")String appVersion, @Field("android_version")String android_version);

    /**
     * books is a single String, so the caller must serialise any list of books before the call.
     */
    @FormUrlEncoded
    @POST("pickup_weight_calculate.php")
    Call<ResponseBody> WeightCalculate(@Header("token") String token, @Field("books")String books, @Field("device_id")String deviceId, @Field("platform") String platform, @Field("app_version")String appVersion,
                                       @Field("android_version")String android_version);

    /**
     * PickupCancel sends a type with the order. PickupCancelAdditional posts to the same script
     * with reason and additional and no type.
     */
    @FormUrlEncoded
    @POST("pickup_cancel.php")
    Call<ResponseBody> PickupCancel(@Header("token") String token, @Field("type")String type, @Field("order_id")String order_id, @Field("device_id")String deviceId, @Field("platform") String platform,
                                    @Field("app_version")String appVersion, @Field("android_version")String android_version);

    @FormUrlEncoded
    @POST("pickup_cancel.php")
    Call<ResponseBody> PickupCancelAdditional(@Header("token") String token, @Field("order_id")String order_id, @Field("reason")String reason, @Field("additional")String additional, @Field("device_id")String deviceId,
                                              @Field("platform") String platform, @Field("app_version")String appVersion, @Field("android_version")String android_version);

    @FormUrlEncoded
    @POST("pickup_details_new.php")
    Call<ResponseBody> AddUpiDetails(@Header("token") String token, @Field("type")String type, @Field("upi_id")String upiId, @Field("device_id")String deviceId, @Field("platform")String platform,
                                     @Field("app_version")String appVersion, @Field("android_version")String android_version);

    /**
     * UpdatePaymentMode and ConfirmPickup send the same order_id and payment_mode_id, so only the
     * type value passed in tells the two requests apart.
     */
    @FormUrlEncoded
    @POST("pickup_details_new.php")
    Call<ResponseBody> UpdatePaymentMode(@Header("token") String token, @Field("type")String type, @Field("order_id")String order_id, @Field("payment_mode_id")String payment_mode_id, @Field("device_id")String deviceId, @Field("platform")String platform,
                                     @Field("app_version")String appVersion, @Field("android_version")String android_version);

    @FormUrlEncoded
    @POST("pickup_details_new.php")
    Call<ResponseBody> ConfirmPickup(@Header("token") String token, @Field("type")String type, @Field("order_id")String order_id, @Field("payment_mode_id") String payment_mode_id,
                                     @Field("device_id")String deviceId, @Field("platform")String platform, @Field("app_version")String appVersion, @Field("android_version")String android_version);

    /**
     * Nineteen positional parameters, with drop_type, hub_id and drop_date placed after the
     * version fields. Because every value is a String, a swapped pair compiles, so check argument
     * order against this signature.
     */
    @FormUrlEncoded
    @POST("pickup_details_new.php")
    Call<ResponseBody> SellPickupBooks(@Header("token") String token, @Field("type")String type, @Field("order_id")String order_id, @Field("address_id")String address_id, @Field("time_slot_id")String time_slot_id,
                                     @Field("pickup_date")String pickup_date, @Field("pincode")String pincode, @Field("note")String note, @Field("mobile")String mobile, @Field("coupon_id")String coupon_id, @Field("total_price")String total_price,
                                     @Field("total_count")String total_count, @Field("device_id")String deviceId, @Field("platform")String platform, @Field("app_version")String appVersion, @Field("android_version")String android_version, @Field("drop_type")String drop_type,
                                     @Field("hub_id")String hub_id, @Field("drop_date")String drop_date);

    /**
     * new_date is a plain String whose format is whatever the caller builds.
     */
    @FormUrlEncoded
    @POST("pickup_details_new.php")
    Call<ResponseBody> PickupReschedule(@Header("token") String token, @Field("type")String type, @Field("order_id")String order_id, @Field("new_date")String new_date,@Field("device_id")String deviceId,
                                       @Field("platform")String platform, @Field("app_version")String appVersion, @Field("android_version")String android_version);

    /**
     * starting_id comes before type, unlike most methods here, where type follows the token
     * directly.
     */
    @FormUrlEncoded
    @POST("most_sell.php")
    Call<ResponseBody> GetMostSelling(@Header("token") String token, @Field("starting_id")String starting_id, @Field("type")String type, @Field("device_id")String deviceId, @Field("fcm_token")String fcm_token,
                                      @Field("platform")String platform, @Field("app_version")String appVersion, @Field("android_version")String android_version);

    /**
     * Shares pickup_list_new.php with PickupList and adds type and order_id.
     */
    @FormUrlEncoded
    @POST("pickup_list_new.php")
    Call<ResponseBody> ViewGuideLine(@Header("token") String token, @Field("type")String type, @Field("order_id")String order_id,@Field("device_id")String deviceId,
                                       @Field("platform")String platform, @Field("app_version")String appVersion, @Field("android_version")String android_version);
}
