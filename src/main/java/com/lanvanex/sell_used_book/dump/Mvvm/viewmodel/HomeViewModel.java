/*
 * Gives home-screen requests to the UI by delegating each one to the single HomeRepository built
 * in the constructor. Each method returns the repository's LiveData as it is, and the view model
 * keeps no state and does no caching or transformation. Observers therefore see exactly what the
 * repository posts.
 */
package com.lanvanex.sell_used_book.dump.Mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanvanex.sell_used_book.dump.Mvvm.Repository.HomeRepository;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class HomeViewModel extends AndroidViewModel {

    public final HomeRepository homeRepository;

    public HomeViewModel(@NonNull Application application) {
        super(application);
        homeRepository=new HomeRepository();

    }

    public MutableLiveData<Response<ResponseBody>> GetMostSellingBook( String startingId) {
        return homeRepository.GetMostSellingBook(startingId);
    }
    public MutableLiveData<Response<ResponseBody>> getIntro() {
        return homeRepository.getIntro();
    }
    public MutableLiveData<Response<ResponseBody>> getBanner() {
        return homeRepository.getBanner();
    }
    public MutableLiveData<Response<ResponseBody>> getFAQ() {
        return homeRepository.getFAQ();
    }

    /**
     * This public name differs from the repository method it calls, ManadtoryUpdate, so search for
     * both names when tracing the call.
     */
    public MutableLiveData<Response<ResponseBody>> getManadtoryUpdate() {
        return homeRepository.ManadtoryUpdate();
    }

}
