/*
 * Posts a "list" request for the user's referral vouchers and shows them through ReferAdapter,
 * switching to a not-found layout when there are none. The fetch only starts when a connection is
 * available; otherwise an alert is shown and the list stays empty.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.adapter.ReferAdapter;
import com.lanvanex.sell_used_book.dump.network.Network;
import com.lanvanex.sell_used_book.dump.network.URLConstants;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's referral vouchers (refer_earn_list.php) in ReferAdapter; none → a not-found view.
 */
public class ReferTransactionActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public LinearLayout notFoundLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_transaction);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        TextView activity_title = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton back_button = getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        back_button.setOnClickListener(v -> ReferTransactionActivity.super.onBackPressed());
        activity_title.setText("Referral History");

        recyclerView = findViewById(R.id.refer_recycler_view);
        notFoundLayout = findViewById(R.id.notfound_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (Utils.isInternetAvailable(this)) {
            loadVouchers();
        } else {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
        }
    }

    private void loadVouchers() {
        Utils.showProgressDialog(this, false);
        Map<String, String> params = new HashMap<>();
        // The type "list" is the only field sent, and it is encrypted.
        params.put("type", Utils.encryptedValue("list"));
        Network.getInstance(this).postForm(URLConstants.REFER_AND_EARN_TRANSACTION_LIST, params, response -> {
            Utils.dismisProgressDialog();
            // Starts as an empty array, so a reply without a "data" array, or one that is not
            // JSON, still gives an empty adapter and the not-found layout.
            JSONArray vouchers = new JSONArray();
            try {
                vouchers = new JSONObject(response).getJSONArray("data");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new adapter is set on each response rather than an old one being notified.
            recyclerView.setAdapter(new ReferAdapter(this, vouchers));
            notFoundLayout.setVisibility(vouchers.length() == 0 ? View.VISIBLE : View.GONE);
        }, error -> {
            // A network error sets no adapter; only the not-found layout is shown.
            Utils.dismisProgressDialog();
            notFoundLayout.setVisibility(View.VISIBLE);
        });
    }
}
