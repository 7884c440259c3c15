/*
 * Lists the user's books in a RecyclerView and sends the notify choice for a book back to the
 * server. bookList and the adapter's notifyList and notifyListID are handed to
 * Utils.getDatafromAPI, whose callback toggles the not-found text and refreshes the adapter. The
 * activity publishes itself as the static notifiedUSer so notified can be reached without a
 * reference to it. The static BOOK_ADDED flag triggers a reload on the next resume. Opening from a
 * notification with a non-empty "clicked" extra also reports that notification as clicked.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.Interface.NotifiedUSer;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.adapter.Mybooks_Adapter;
import com.lanvanex.sell_used_book.dump.model.MyBookBean;
import com.lanvanex.sell_used_book.dump.network.Network;
import com.lanvanex.sell_used_book.dump.network.URLConstants;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's own books (sell_user_books.php) in Mybooks_Adapter, with the notify choice per book.
 * The notify lists are the adapter's, so its reload after a choice refreshes what its spinners show.
 */
public class My_Books_Activity extends AppCompatActivity implements NotifiedUSer {

    /**
     * Cleared in onResume; raising it makes the next resume reload the list once.
     */
    public static boolean BOOK_ADDED;
    /**
     * Static initialisation copies the adapter's list references, so these name whatever lists
     * Mybooks_Adapter held when this class was loaded.
     */
    public static List<String> notifyList = Mybooks_Adapter.notifyList;
    public static List<String> notifyListID = Mybooks_Adapter.notifyListID;
    public static NotifiedUSer notifiedUSer;
    private final List<MyBookBean> bookList = new ArrayList<>();
    private Mybooks_Adapter mybooksAdapter;
    private TextView notFoundText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_books);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        TextView title = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton backButton = getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        backButton.setOnClickListener(v -> My_Books_Activity.super.onBackPressed());
        title.setText("My Books");
        // Stays pointing at this instance until another My_Books_Activity replaces it; nothing
        // here clears it.
        notifiedUSer = this;
        notFoundText = findViewById(R.id.my_books_not_found);
        RecyclerView recyclerView = findViewById(R.id.my_books_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mybooksAdapter = new Mybooks_Adapter(bookList, this);
        recyclerView.setAdapter(mybooksAdapter);
        findViewById(R.id.add_my_book_btn).setOnClickListener(v -> {
            EventUtil.twoParameterEvent(this, "button_name", "page_name", "add_book", "my_books_page", "button_click");
            startActivity(new Intent(this, Add_My_Books.class));
        });
        // Both a null and an empty "clicked" extra skip the report. Otherwise the notificatiionID
        // extra and the word "clicked" are sent encrypted, along with the token and the device id.
        if (getIntent().getStringExtra("clicked") != null && !getIntent().getStringExtra("clicked").equals("")) {
            String nId = Utils.encryptedValue(getIntent().getStringExtra("notificatiionID"));
            Utils.updateNotification(getApplicationContext(), Utils.encryptedValue("clicked"), nId, MyApplication.getToken(), MyApplication.getMobileUniqueId());
        }
        loadBooks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting the flag before loading means one raise gives one reload.
        if (BOOK_ADDED) {
            BOOK_ADDED = false;
            loadBooks();
        }
    }

    private void loadBooks() {
        if (!Utils.isInternetAvailable(this)) {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
            return;
        }
        // The callback only dismisses the progress dialog and updates views. The adapter reads
        // bookList, so notifyDataSetChanged shows whatever the call put there.
        Utils.getDatafromAPI(this, URLConstants.GET_MY_BOOK, bookList, Mybooks_Adapter.notifyList, Mybooks_Adapter.notifyListID, books -> {
            Utils.dismisProgressDialog();
            notFoundText.setVisibility(books.isEmpty() ? View.VISIBLE : View.GONE);
            mybooksAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Posts the notify choice (a notifyListID value) for one of the user's books; the server's
     * message is shown.
     */
    @Override
    public void notified(Context context, String id, String arraylist, String day) {
        // Every field is encrypted, and the day argument travels as the isbn field. For id "42"
        // with choice "3", product_id and notify_id carry those texts encrypted.
        Map<String, String> params = new HashMap<>();
        params.put("type", Utils.encryptedValue("notify"));
        params.put("product_id", Utils.encryptedValue(id));
        params.put("notify_id", Utils.encryptedValue(arraylist));
        params.put("isbn", Utils.encryptedValue(day));
        Network.getInstance(context).postForm(URLConstants.GET_MY_BOOK, params, response -> {
            try {
                // Only the server's msg is shown. A reply that is not JSON or has no msg, and a
                // network error, are just logged under my_books_notify.
                Toast.makeText(context, new JSONObject(response).getString("msg"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                Log.e("my_books_notify", "" + e.getMessage());
            }
        }, error -> Log.e("my_books_notify", "" + error));
    }
}
