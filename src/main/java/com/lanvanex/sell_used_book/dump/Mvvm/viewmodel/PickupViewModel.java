/*
 * Gives the pickup screens one entry point for the pickup flow: checking pincodes, weighing and
 * adding books, creating, confirming, rescheduling, cancelling and tracking pickups, and uploading
 * parcel photos and payment details. Each method forwards its arguments unchanged to the single
 * PickupRepository made in the constructor and returns that repository's LiveData, so the view
 * model keeps no state. Most results are raw Retrofit responses. GetAddress, PickupReschedule and
 * UpdatePaymentMode instead yield String LiveData, so observers of those three read text rather
 * than a Response.
 */
package com.lanvanex.sell_used_book.dump.Mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanvanex.sell_used_book.dump.Mvvm.Repository.PickupRepository;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class PickupViewModel extends AndroidViewModel {
    /**
     * The field is public and final, so any holder of the view model can reach the repository
     * directly, and it lives as long as the view model does.
     */
    public final PickupRepository pickupRepository;

    public PickupViewModel(@NonNull Application application) {
        super(application);
        pickupRepository=new PickupRepository();
    }

    public MutableLiveData<Response<ResponseBody>> CheckPincode( String pincode, String addressId) {
        return pickupRepository.CheckPincode(pincode,addressId);
    }
    /**
     * reason_id and other_reason are both always forwarded, leaving the handling of an empty
     * other_reason to the repository.
     */
    public MutableLiveData<Response<ResponseBody>> PickupCancelAdditional( String pickupId, String reason_id, String other_reason) {
        return pickupRepository.PickupCancelAdditional(pickupId,reason_id,other_reason);
    }

    public MutableLiveData<Response<ResponseBody>> BookSell(String type) {
        return pickupRepository.BookSell(type);
    }

    /**
     * This plain cancel sends only the id, unlike PickupCancelAdditional, which also sends a
     * reason.
     */
    public MutableLiveData<Response<ResponseBody>> PickupCancel( String pickupId) {
        return pickupRepository.PickupCancel(pickupId);
    }


    /**
     * Takes an action type, while PickupDetail below takes a pickup id; the two reach different
     * repository methods.
     */
    public MutableLiveData<Response<ResponseBody>> PickupDetailData( String type) {
        return pickupRepository.PickupDetailData(type);
    }

    public MutableLiveData<Response<ResponseBody>> WeightCalculate( String books) {
        return pickupRepository.WeightCalculate(books);
    }

    public MutableLiveData<Response<ResponseBody>> ViewGuideLine( String pickupId) {
        return pickupRepository.ViewGuideLine(pickupId);
    }

    /**
     * The photo arrives as a prebuilt multipart part, so the caller sets its form-field name and
     * media type.
     */
    public MutableLiveData<Response<ResponseBody>> Upload_Parcel_Photo(String pickupId, MultipartBody.Part image) {
        return pickupRepository.Upload_Parcel_Photo(pickupId,image);
    }
    /**
     * This maps to the repository's PickupDetails, plural, not to PickupDetailData.
     */
    public MutableLiveData<Response<ResponseBody>> PickupDetail(String pickupId) {
        return pickupRepository.PickupDetails(pickupId);
    }


    public MutableLiveData<Response<ResponseBody>> PickupLabelGenrate( String pickupId) {
        return pickupRepository.PickupLabelGenrate(pickupId);
    }


    public MutableLiveData<Response<ResponseBody>> AddUpiDetails( String upiId) {
        return pickupRepository.AddUpiDetails(upiId);
    }


    public MutableLiveData<Response<ResponseBody>> PickupList() {
        return pickupRepository.PickupList();
    }

    public MutableLiveData<Response<ResponseBody>> ConfirmPickup( String pickupId,String paymentModeId) {
        return pickupRepository.ConfirmPickup(pickupId,paymentModeId);
    }

    public MutableLiveData<Response<ResponseBody>> AddBookWithWeight( String weight, String otherData,String price) {
        return pickupRepository.AddBookWithWeight(weight, otherData,price);
    }

    public MutableLiveData<Response<ResponseBody>> ChangeStatus( String pickupId, String statusFill, String statusId) {
        return pickupRepository.ChangeStatus(pickupId,statusFill,statusId);
    }


    /**
     * It takes no arguments, so the repository decides which address is fetched.
     */
    public MutableLiveData<String> GetAddress() {
       return pickupRepository.GetAddress();
    }

    public MutableLiveData<String> PickupReschedule( String pickupId,String date) {
       return pickupRepository.PickupReschedule(pickupId,date);
    }

    public MutableLiveData<String> UpdatePaymentMode( String pickupId,String paymentModeId) {
       return pickupRepository.UpdatePaymentMode(pickupId,paymentModeId);
    }


    /**
     * Thirteen Strings are forwarded positionally in exactly this order. The types cannot catch a
     * swapped pair, so keep this order matched to the repository signature.
     */
    public MutableLiveData<Response<ResponseBody>> SellPickupBook(String orderId, String addressId, String timeSlotId, String pickupDate, String pincode,String note,String mobile,String couponId,String totalPrice,String totalCount,String dropType,String hubId,String dropDate) {
        return pickupRepository.SellPickupBook(orderId,addressId,timeSlotId,pickupDate,pincode,note,mobile,couponId,totalPrice,totalCount,dropType,hubId,dropDate);
    }


}
