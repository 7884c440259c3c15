/*
 * Fetches the user's past sell orders through PickupViewModel and lists them with
 * HistoryBookAdapter, or shows a not-found layout when there are none. getHistory shows a progress
 * dialog, observes PickupList and dismisses the dialog on any delivery. It then parses the body as
 * a JSON array into history, sets a fresh adapter and sets the visibility of the two views.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.PickupViewModel;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.adapter.HistoryBookAdapter;
import com.lanvanex.sell_used_book.dump.model.PickupLabelModel;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The user's past sell orders (pickup_list_new.php); a row opens its pickup.
 */
public class Sell_History_Activity extends AppCompatActivity {

    public RecyclerView historyRecyclerView;
    public View notFoundLayout;
    public final ArrayList<PickupLabelModel> history = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_history);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.activity_title)).setText("Sell History");
        // Back finishes the activity directly instead of going through onBackPressed.
        getSupportActionBar().getCustomView().findViewById(R.id.back_button).setOnClickListener(v -> finish());
        historyRecyclerView = findViewById(R.id.history_recycler_view);
        notFoundLayout = findViewById(R.id.notfound_layout);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        getHistory();
    }

    private void getHistory() {
        if (!Utils.isInternetAvailable(this)) {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
            return;
        }
        Utils.showProgressDialog(this, false);
        ViewModelProviders.of(this).get(PickupViewModel.class).PickupList().observe(this, response -> {
            Utils.dismisProgressDialog();
            // A null or non-2xx response leaves both views as the layout had them, and no adapter
            // is set.
            if (response == null || !response.isSuccessful()) {
                return;
            }
            try {
                // The body is a bare JSON array, not an object with a data key.
                JSONArray jsonArray = new JSONArray(response.body().string());
                // The list is cleared only after the array parses, so an unreadable body keeps the
                // previous rows.
                history.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    PickupLabelModel model = new PickupLabelModel();
                    model.setSell_id(object.getString("sell_id"));
                    model.setPickup_generated_date(object.getString("pickup_generated_date"));
                    model.setStatus(object.getString("status"));
                    model.setTotal_money(object.getString("total_money"));
                    // total_books may be absent and then becomes "". Every other field is
                    // required, and a missing one stops the loop with the rows read so far kept.
                    model.setTotal_books(object.optString("total_books", ""));
                    model.setOrder_id(object.getString("order_id"));
                    history.add(model);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            historyRecyclerView.setAdapter(new HistoryBookAdapter(this, history));
            // The two views are toggled in opposite ways, so exactly one of them is visible.
            notFoundLayout.setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);
            historyRecyclerView.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);
        });
    }
}
