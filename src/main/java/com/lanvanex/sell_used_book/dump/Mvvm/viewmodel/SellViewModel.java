/*
 * Serves the selling screens: looking up a book by ISBN within an order, listing, removing and
 * selling added books, and sending bulk sell requests. Each call goes to the single SellRepository
 * made in the constructor, and its LiveData comes back unchanged.
 */
package com.lanvanex.sell_used_book.dump.Mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanvanex.sell_used_book.dump.Mvvm.Repository.SellRepository;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class SellViewModel extends AndroidViewModel {

    public final SellRepository sellRepository;

    public SellViewModel(@NonNull Application application) {
        super(application);
        sellRepository=new SellRepository();

    }

    public MutableLiveData<Response<ResponseBody>> SearchISBN( String orderId, String isbn) {
        return sellRepository.SearchISBN(orderId,isbn);
    }
    public MutableLiveData<Response<ResponseBody>> GetAddedBook( String orderId) {
        return sellRepository.GetAddedBook(orderId);
    }
    public MutableLiveData<Response<ResponseBody>> SellBook( String type, String id) {
        return sellRepository.SellBook(type,id);
    }

    /**
     * This delegates to BookSellBulk, and the wrapper's name swaps the word order, so search for
     * both names when tracing the call.
     */
    public MutableLiveData<Response<ResponseBody>> SellBookBulk( String type, String estimateNum, String pincode, String comment) {
        return sellRepository.BookSellBulk(type,estimateNum,pincode,comment);
    }

    /**
     * This reaches the repository's RemoveAddedBook, sending book_id and type together with
     * orderId.
     */
    public MutableLiveData<Response<ResponseBody>> DeleteAddedBook(String orderId, String book_id, String type) {
        return sellRepository.RemoveAddedBook(orderId,book_id,type);
    }
}
