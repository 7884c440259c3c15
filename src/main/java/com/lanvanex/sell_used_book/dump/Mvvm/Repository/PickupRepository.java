/*
 * Wraps each pickup-related server endpoint in a method that starts an asynchronous Retrofit call
 * and returns a MutableLiveData that the caller observes for the outcome. The constructor builds
 * one APIService proxy, and every method reuses it. Each request sends the session token from
 * MyApplication, then its request values, most of them passed through Utils.encryptedValue, then
 * the device id, the literal "android", the app version and the OS version. Each onResponse first
 * hands the call to Utils.getUrlwithParams and then sets the LiveData. Most methods publish the
 * raw Response, three publish the body text, and every failure publishes null. The proxy is the
 * only state shared between calls.
 */
package com.lanvanex.sell_used_book.dump.Mvvm.Repository;

import androidx.lifecycle.MutableLiveData;

import com.lanvanex.sell_used_book.dump.Mvvm.network.APIService;
import com.lanvanex.sell_used_book.dump.Mvvm.network.RetroInstance;
import com.lanvanex.sell_used_book.dump.utility.Constants;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps no per-request state, because each method creates its own LiveData, so two calls running
 * at once never overwrite each other's result.
 */
public class PickupRepository {

    /**
     * Assigned only in the constructor and read by every method below.
     */
    private APIService apiService;

    public PickupRepository()
    {
        // create() returns an implementation of APIService whose methods each build a Call, and
        // nothing is sent until that Call is enqueued.
        apiService = RetroInstance.getRetroClient().create(APIService.class);
    }

    /**
     * Asks the server for the weight of the given books. This endpoint takes no fixed action
     * string, only the encrypted book list.
     */
    public MutableLiveData<Response<ResponseBody>> WeightCalculate(String books)
    {
        // A fresh LiveData starts with no value, and observers see nothing until one of the two
        // callbacks below sets it.
        final MutableLiveData<Response<ResponseBody>> data =new MutableLiveData<>();
        // The token and the four trailing device and version values go as they are; only books
        // passes through Utils.encryptedValue. enqueue sends the request off the calling thread
        // and returns at once.
        apiService.WeightCalculate(MyApplication.getToken(),Utils.encryptedValue(books),MyApplication.getMobileUniqueId(),"android",MyApplication.getApplicationVersion(),Constants.getAndroidVersion()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Runs for every response, including HTTP error statuses, and always before the
                // result is published.
                Utils.getUrlwithParams(call);
                // Retrofit calls onResponse for any HTTP status, so a 4xx or 5xx arrives here as a
                // Response whose body() is null. Observers must check isSuccessful() or code() as
                // well as checking for null.
                data.setValue(response);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Null is the only failure marker. A network error, a timeout or a cancellation
                // all end here, and t is dropped, so an observer cannot tell which one happened.
                data.setValue(null);
            }
        });

        // Returned before the request completes, so callers must observe it; a getValue() made
        // straight after this call finds no result yet.
        return data;
    }

    /**
     * Publishes the body as a String instead of the Response, so observers never see the status
     * code.
     */
    public MutableLiveData<String> UpdatePaymentMode(String pickId,String paymentModeId)
    {
        final MutableLiveData<String> data = new MutableLiveData<>();

        // The first wrapped argument is the fixed text "updatePaymentMode", and it is followed by
        // pickId and then paymentModeId. Retrofit binds these by position, so this order must
        // match APIService.
        apiService.UpdatePaymentMode(MyApplication.getToken(),Utils.encryptedValue("updatePaymentMode"), Utils.encryptedValue(pickId),Utils.encryptedValue(paymentModeId), MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Utils.getUrlwithParams(call);
                        if (response != null) {
                            try {
                                // body() is null for non-2xx statuses, so an HTTP error publishes
                                // null, the same value a network failure gives. string() reads the
                                // whole body into memory and closes it, and a ResponseBody can be
                                // read only once.
                                data.setValue(response.body()!=null ?response.body().string() : null);
                            } catch (IOException e) {
                                // Rethrows the read error as unchecked on the callback thread and
                                // sets no value on this path, unlike PickupReschedule, which sets
                                // null first.
                                throw new RuntimeException(e);
                            }
                        } else {
                            data.setValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        data.setValue(null);
                    }
                });
        return data;
    }

    /**
     * Lists pickups for the current token only, because the caller passes no filter or paging
     * value.
     */
    public MutableLiveData<Response<ResponseBody>> PickupList()
    {
        final MutableLiveData<Response<ResponseBody>> data =new MutableLiveData<>();
        // The only request here with no value passed through Utils.encryptedValue: it sends just
        // the token and the four device and version fields.
        apiService.PickupList(MyApplication.getToken(), MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Utils.getUrlwithParams(call);
                        // Publishes the raw Response and leaves parsing to the observer. Because
                        // the body can be consumed only once, a single reader should call string()
                        // on it.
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
     * The three values arrive as text already formatted by the caller, and none of them is checked
     * here.
     */
    public MutableLiveData<Response<ResponseBody>> AddBookWithWeight(String weight,String otherData,String price)
    {
        final MutableLiveData<Response<ResponseBody>> data =new MutableLiveData<>();
        // The first wrapped argument is the literal text "otherData", not the otherData parameter.
        // The parameter's value goes third, after weight and before price.
        apiService.AddBookWithWeight(MyApplication.getToken(),Utils.encryptedValue("otherData"),Utils.encryptedValue(weight),Utils.encryptedValue(otherData),Utils.encryptedValue(price), MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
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
     * Sends only the encrypted action type.
     */
    public MutableLiveData<Response<ResponseBody>> BookSell(String type)
    {
        // Calling BookSell again returns a separate LiveData, so an observer still attached to an
        // earlier one never receives the new result.
        final MutableLiveData<Response<ResponseBody>> data =new MutableLiveData<>();
        apiService.BookSell(MyApplication.getToken(),Utils.encryptedValue(type), MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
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
     * Checks a pincode for one address. Both values are encrypted, and pincode comes before
     * address_id.
     */
    public MutableLiveData<Response<ResponseBody>> CheckPincode(String pincode,String address_id)
    {
        final MutableLiveData<Response<ResponseBody>> data =new MutableLiveData<>();
        // There is no fixed action string here; the two caller values are the only
        // request-specific fields.
        apiService.CheckPincode(MyApplication.getToken(),Utils.encryptedValue(pincode),Utils.encryptedValue(address_id), MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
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
     * Takes thirteen pickup fields as strings, and every one is encrypted before sending. Callers
     * pass already formatted text, for example for pickup_date and total_price.
     */
    public MutableLiveData<Response<ResponseBody>> SellPickupBook(String order_id,String address_id,String time_slot_id,String pickup_date,String pincode,String note,String mobile,String coupon_id,String total_price,String total_count,String drop_type,String hub_id,String drop_date)
    {
        // The literal "addDetail" plus the thirteen caller values make fourteen wrapped fields.
        // Adding the token and the four device fields gives the Call nineteen arguments in total.
        final MutableLiveData<Response<ResponseBody>> data =new MutableLiveData<>();
        // Retrofit binds these arguments by position to SellPickupBooks, so the order here must
        // match that interface method exactly. Here drop_type, hub_id and drop_date come
        // after the device and version fields, not next to the other pickup fields.
        apiService.SellPickupBooks(MyApplication.getToken(),Utils.encryptedValue("addDetail"),Utils.encryptedValue(order_id),Utils.encryptedValue(address_id),Utils.encryptedValue(time_slot_id),Utils.encryptedValue(pickup_date),Utils.encryptedValue(pincode),Utils.encryptedValue(note),Utils.encryptedValue(mobile),Utils.encryptedValue(coupon_id),Utils.encryptedValue(total_price),Utils.encryptedValue(total_count),MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion(),Utils.encryptedValue(drop_type),Utils.encryptedValue(hub_id),Utils.encryptedValue(drop_date))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Utils.getUrlwithParams(call);
                        // A network failure yields null, while a server-side rejection yields a
                        // Response whose isSuccessful() is false.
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
     * The result is published as the raw Response, so the observer reads the confirmation outcome
     * from the body itself.
     */
    public MutableLiveData<Response<ResponseBody>> ConfirmPickup(String pickup_id,String payment_mode_id)
    {
        final MutableLiveData<Response<ResponseBody>> data =new MutableLiveData<>();
        // "sellConfirm" selects the operation. pickup_id is sent before payment_mode_id.
        apiService.ConfirmPickup(MyApplication.getToken(),Utils.encryptedValue("sellConfirm"),Utils.encryptedValue(pickup_id),Utils.encryptedValue(payment_mode_id), MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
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
     * Like UpdatePaymentMode and GetAddress, this publishes the body text and not the Response.
     */
    public MutableLiveData<String> PickupReschedule(String pickup_id,String date)
    {
        final MutableLiveData<String> data =new MutableLiveData<>();
        // The literal "pickup_date_reschedule" is wrapped the same way as the values. date is sent
        // in whatever format the caller built, because this method neither formats it nor checks
        // it.
        apiService.PickupReschedule(MyApplication.getToken(),Utils.encryptedValue("pickup_date_reschedule"),Utils.encryptedValue(pickup_id),Utils.encryptedValue(date), MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Utils.getUrlwithParams(call);
                        if (response != null) {
                            try {
                                // A non-2xx status leaves body() null, so null is published for
                                // it.
                                data.setValue(response.body()!=null ? response.body().string() : null);
                            } catch (IOException e) {
                                // Null is published before the rethrow, so an observer still
                                // receives a value when reading the body fails. UpdatePaymentMode
                                // and GetAddress skip this step.
                                data.setValue(null);
                                throw new RuntimeException(e);
                            }
                        } else {
                            data.setValue(null);
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        data.setValue(null);
                    }
                });
        return data;
    }

    /**
     * Takes no arguments, so every call asks for the same data for whichever token MyApplication
     * currently holds.
     */
    public MutableLiveData<String> GetAddress()
    {
        final MutableLiveData<String> data =new MutableLiveData<>();
        // The only request value is the wrapped literal "view".
        apiService.GetAddress(MyApplication.getToken(), Utils.encryptedValue("view"), MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Utils.getUrlwithParams(call);
                        if (response != null) {
                            try {
                                // An HTTP error status gives a null body and so publishes null,
                                // the same value a network failure publishes.
                                data.setValue(response.body()!=null ? response.body().string() : null);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        } else {
                            data.setValue(null);
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        data.setValue(null);
                    }
                });
        return data;
    }
    /**
     * Reaches APIService.PickupCancel, which is a different endpoint from the one
     * PickupCancelAdditional uses.
     */
    public MutableLiveData<Response<ResponseBody>> PickupCancel(String pick_id)
    {
        final MutableLiveData<Response<ResponseBody>> data =new MutableLiveData<>();
        // The wrapped literal "back_to_sell" goes before pick_id.
        apiService.PickupCancel(MyApplication.getToken(),Utils.encryptedValue("back_to_sell"),Utils.encryptedValue(pick_id),MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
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
     * Sends no action string; the wrapped pickup_id is the only request value.
     */
    public MutableLiveData<Response<ResponseBody>> PickupLabelGenrate(String pickup_id)
    {
        final MutableLiveData<Response<ResponseBody>> data =new MutableLiveData<>();
        // The label response is published raw, so the observer decides how to read its body.
        apiService.PickupLabelGenrate(MyApplication.getToken(),Utils.encryptedValue(pickup_id),MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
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
     * Differs from PickupCancel: no action string, but it takes a reason and an additional
     * remark.
     */
    public MutableLiveData<Response<ResponseBody>> PickupCancelAdditional(String pick_id,String reason,String additional)
    {
        final MutableLiveData<Response<ResponseBody>> data =new MutableLiveData<>();
        // The three values are wrapped in the order pick_id, reason, additional. Nothing here
        // checks for empty or null values before wrapping them.
        apiService.PickupCancelAdditional(MyApplication.getToken(),Utils.encryptedValue(pick_id),Utils.encryptedValue(reason),Utils.encryptedValue(additional),MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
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
     * The status text and the status id are both encrypted, and the order is pick_id, status_fill,
     * status_id.
     */
    public MutableLiveData<Response<ResponseBody>> ChangeStatus(String pick_id,String status_fill,String status_id)
    {
        final MutableLiveData<Response<ResponseBody>> data =new MutableLiveData<>();
        // Unlike ViewGuideLine and PickupDetails, there is no fixed action string ahead of the
        // caller's values.
        apiService.ChangeStatus(MyApplication.getToken(),Utils.encryptedValue(pick_id),Utils.encryptedValue(status_fill),Utils.encryptedValue(status_id),MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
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
     * Uses the same pick_id as PickupDetails but reaches a separate APIService method with a
     * different action text.
     */
    public MutableLiveData<Response<ResponseBody>> ViewGuideLine(String pick_id)
    {
        final MutableLiveData<Response<ResponseBody>> data =new MutableLiveData<>();
        // The wrapped literal "detail" precedes pick_id.
        apiService.ViewGuideLine(MyApplication.getToken(), Utils.encryptedValue("detail"),Utils.encryptedValue(pick_id),MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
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
     * Not the same request as PickupDetails. This one sends only the caller's action type, with
     * no order id.
     */
    public MutableLiveData<Response<ResponseBody>> PickupDetailData(String type)
    {
        final MutableLiveData<Response<ResponseBody>> data =new MutableLiveData<>();
        apiService.PickupDetailData(MyApplication.getToken(),Utils.encryptedValue(type),MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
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
     * Calls APIService.PickupDetail, which is named in the singular, not PickupDetailData.
     */
    public MutableLiveData<Response<ResponseBody>> PickupDetails(String pick_id)
    {
        final MutableLiveData<Response<ResponseBody>> data =new MutableLiveData<>();
        // The wrapped literal "pickup_detail" comes first and is followed by the wrapped pick_id.
        apiService.PickupDetail(MyApplication.getToken(),Utils.encryptedValue("pickup_detail"),Utils.encryptedValue(pick_id),MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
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
     * image must already be a complete multipart part, because this method adds no name or media
     * type to it.
     */
    public MutableLiveData<Response<ResponseBody>> Upload_Parcel_Photo(String pick_id, MultipartBody.Part image)
    {
        final MutableLiveData<Response<ResponseBody>> data =new MutableLiveData<>();
        // The image part goes as built by the caller, without Utils.encryptedValue. The literal
        // "upload_image" and pick_id are wrapped and placed before it, to match the positions in
        // APIService.
        apiService.Upload_Parcel_Photo(MyApplication.getToken(),Utils.encryptedValue("upload_image"),Utils.encryptedValue(pick_id),image,MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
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
     * No format check is made on upi_id here, so any string the caller gives is sent.
     */
    public MutableLiveData<Response<ResponseBody>> AddUpiDetails(String upi_id)
    {
        final MutableLiveData<Response<ResponseBody>> data =new MutableLiveData<>();
        // The wrapped literal "addUPI" comes before the wrapped upi_id.
        apiService.AddUpiDetails(MyApplication.getToken(),Utils.encryptedValue("addUPI"),Utils.encryptedValue(upi_id),MyApplication.getMobileUniqueId(),"android", MyApplication.getApplicationVersion(), Constants.getAndroidVersion())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Utils.getUrlwithParams(call);
                        // As in every method here, null means the request failed and a non-null
                        // Response still needs its status checked.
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
