/*
 * Forwards a request to add one book, with its text fields and an image part, to the repository
 * built in the constructor. It returns that repository's LiveData unchanged for the screen to
 * observe.
 */
package com.lanvanex.sell_used_book.dump.Mvvm.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lanvanex.sell_used_book.dump.Mvvm.Repository.AddBookRepository;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class AddBookViewModel extends AndroidViewModel {
    public final AddBookRepository addBookRepository;

    public AddBookViewModel(@NonNull Application application) {
        super(application);
        addBookRepository=new AddBookRepository();
    }

    /**
     * The image arrives as a ready-built multipart part, and the arguments keep the repository's
     * order.
     */
    public MutableLiveData<Response<ResponseBody>> AddBook(String orderId, String isbn, String title, String mrp, String binding, String author, String publisher, MultipartBody.Part image) {
        return addBookRepository.AddBook(orderId,isbn,title,mrp,binding,author,publisher,image);
    }
}
