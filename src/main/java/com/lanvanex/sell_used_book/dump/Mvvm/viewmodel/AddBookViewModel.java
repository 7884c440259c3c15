package com.lanvanex.sell_used_book.dump.Mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanvanex.sell_used_book.dump.Mvvm.Repository.AddBookRepository;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Holds one AddBookRepository for this ViewModel's lifetime; the Application is only handed to the
 * superclass.
 */
public class AddBookViewModel extends AndroidViewModel {
    public final AddBookRepository addBookRepository;

    public AddBookViewModel(@NonNull Application application) {
        super(application);
        addBookRepository=new AddBookRepository();
    }

    /**
     * Forwards all eight arguments unchanged and in the same order. Seven are Strings, so swapping
     * two still compiles but sends the wrong field.
     */
    public MutableLiveData<Response<ResponseBody>> AddBook(String userId, String bookname, String pages, String year, String editor, String edition, String authorname, MultipartBody.Part image) {
        return addBookRepository.AddBook(userId,bookname,pages,year,editor,edition,authorname,image);
    }
}
