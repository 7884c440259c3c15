package com.lanvanex.sell_used_book.dump.Mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanvanex.sell_used_book.dump.Mvvm.Repository.SellRepository;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Wraps one SellRepository created with this ViewModel; each method returns the repository's
 * LiveData directly.
 */
public class SellViewModel extends AndroidViewModel {

    public final SellRepository sellRepository;

    public SellViewModel(@NonNull Application application) {
        super(application);
        sellRepository=new SellRepository();

    }

    public MutableLiveData<Response<ResponseBody>> SearchISBN( String isbn_pbid, String userId) {
        return sellRepository.SearchISBN(isbn_pbid,userId);
    }
    public MutableLiveData<Response<ResponseBody>> GetAddedBook( String user_id) {
        return sellRepository.GetAddedBook(user_id);
    }
    public MutableLiveData<Response<ResponseBody>> SellBook( String userid, String book_id) {
        return sellRepository.SellBook(userid,book_id);
    }

    /**
     * Delegates to BookSellBulk with the argument order kept; the names differ, so search both
     * when tracing bulk sales.
     */
    public MutableLiveData<Response<ResponseBody>> SellBookBulk( String user_id, String book_ids, String md_id, String total_price) {
        return sellRepository.BookSellBulk(user_id,book_ids,md_id,total_price);
    }

    /**
     * Delegates to RemoveAddedBook; type is passed through untouched, so any check on it happens
     * in the repository.
     */
    public MutableLiveData<Response<ResponseBody>> DeleteAddedBook(String userId, String book_id, String type) {
        return sellRepository.RemoveAddedBook(userId,book_id,type);
    }
}
