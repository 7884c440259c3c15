package com.lanvanex.sell_used_book.dump.Mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanvanex.sell_used_book.dump.Mvvm.Repository.PickupRepository;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Every method forwards to one PickupRepository built in the constructor, passing arguments
 * unchanged and in the order received.
 */
public class PickupViewModel extends AndroidViewModel {
    public final PickupRepository pickupRepository;

    public PickupViewModel(@NonNull Application application) {
        super(application);
        pickupRepository=new PickupRepository();
    }

    public MutableLiveData<Response<ResponseBody>> CheckPincode( String userId, String pincode) {
        return pickupRepository.CheckPincode(userId,pincode);
    }
    public MutableLiveData<Response<ResponseBody>> PickupCancelAdditional( String userId, String reason_id, String other_reason) {
        return pickupRepository.PickupCancelAdditional(userId,reason_id,other_reason);
    }

    public MutableLiveData<Response<ResponseBody>> BookSell(String userId) {
        return pickupRepository.BookSell(userId);
    }

    public MutableLiveData<Response<ResponseBody>> PickupCancel( String userId) {
        return pickupRepository.PickupCancel(userId);
    }


    /**
     * Takes a pickup id, while PickupDetail below takes a user id; the two reach different
     * repository methods.
     */
    public MutableLiveData<Response<ResponseBody>> PickupDetailData( String pickupId) {
        return pickupRepository.PickupDetailData(pickupId);
    }

    public MutableLiveData<Response<ResponseBody>> WeightCalculate( String userId) {
        return pickupRepository.WeightCalculate(userId);
    }

    public MutableLiveData<Response<ResponseBody>> ViewGuideLine( String user_id) {
        return pickupRepository.ViewGuideLine(user_id);
    }

    public MutableLiveData<Response<ResponseBody>> Upload_Parcel_Photo(String userId, MultipartBody.Part category_image) {
        return pickupRepository.Upload_Parcel_Photo(userId,category_image);
    }
    /**
     * Calls PickupDetails, not PickupDetailData, despite the similar name.
     */
    public MutableLiveData<Response<ResponseBody>> PickupDetail(String userId) {
        return pickupRepository.PickupDetails(userId);
    }


    public MutableLiveData<Response<ResponseBody>> PickupLabelGenrate( String user_id) {
        return pickupRepository.PickupLabelGenrate(user_id);
    }


    public MutableLiveData<Response<ResponseBody>> AddUpiDetails( String user_id) {
        return pickupRepository.AddUpiDetails(user_id);
    }


    public MutableLiveData<Response<ResponseBody>> PickupList() {
        return pickupRepository.PickupList();
    }

    public MutableLiveData<Response<ResponseBody>> ConfirmPickup( String pickupId,String department) {
        return pickupRepository.ConfirmPickup(pickupId,department);
    }

    public MutableLiveData<Response<ResponseBody>> AddBookWithWeight( String userId, String bookDetails,String totalBook) {
        return pickupRepository.AddBookWithWeight(userId, bookDetails,totalBook);
    }

    public MutableLiveData<Response<ResponseBody>> ChangeStatus( String userId, String pickupId, String slot_date) {
        return pickupRepository.ChangeStatus(userId,pickupId,slot_date);
    }


    /**
     * GetAddress, PickupReschedule and UpdatePaymentMode return LiveData of String rather than a
     * Retrofit Response, so observers get no HTTP status from them.
     */
    public MutableLiveData<String> GetAddress() {
       return pickupRepository.GetAddress();
    }

    public MutableLiveData<String> PickupReschedule( String user_id,String Slots) {
       return pickupRepository.PickupReschedule(user_id,Slots);
    }

    public MutableLiveData<String> UpdatePaymentMode( String user_id,String pickup_id) {
       return pickupRepository.UpdatePaymentMode(user_id,pickup_id);
    }


    /**
     * Thirteen Strings are forwarded positionally in exactly this order. The types cannot catch a
     * swapped pair, so keep this order matched to the repository signature. $pickupId is a legal
     * Java identifier and goes fifth.
     */
    public MutableLiveData<Response<ResponseBody>> SellPickupBook(String userId, String book_ids, String md_id, String total_price, String $pickupId,String bookcnt,String userphn,String boost,String mrp,String wasseller,String bcpickup,String weight,String fprice) {
        return pickupRepository.SellPickupBook(userId,book_ids,md_id,total_price,$pickupId,bookcnt,userphn,boost,mrp,wasseller,bcpickup,weight,fprice);
    }


}
