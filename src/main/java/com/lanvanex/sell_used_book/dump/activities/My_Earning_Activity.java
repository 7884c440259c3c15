/*
 * Fetches the user's per-pickup earnings and lists them, with a dialog that shows a row's status
 * history. The static paymentStatusHistory callback is built in onCreate and handed to
 * MyEarningAdapter. It opens that dialog and keeps it in historyDialog, so the static
 * dismissHistoryDialog can close it. loadEarnings posts an empty form, rebuilds earningList from
 * the "data" array and toggles the not-found text.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.Interface.PaymentStatusHistory;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.adapter.MyEarningAdapter;
import com.lanvanex.sell_used_book.dump.model.MyEarningModel;
import com.lanvanex.sell_used_book.dump.network.Network;
import com.lanvanex.sell_used_book.dump.network.URLConstants;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Earnings per pickup (pickup_earning.php) in MyEarningAdapter; a row's status opens its status
 * history.
 */
public class My_Earning_Activity extends AppCompatActivity {

    /**
     * Set in each onCreate to a lambda bound to that activity instance.
     */
    public static PaymentStatusHistory paymentStatusHistory;
    private final List<MyEarningModel> earningList = new ArrayList<>();
    private MyEarningAdapter earningAdapter;
    private TextView notFoundText;
    /**
     * Holds only the most recently shown status dialog; dismissHistoryDialog closes this one.
     */
    private AlertDialog historyDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        TextView title = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton backButton = getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        backButton.setOnClickListener(new EarningClickListener(this, 0));
        title.setText("My Earnings");
        paymentStatusHistory = (context, status) -> {
            // The dialog is built on this activity with the status text as its message and is
            // shown at once.
            historyDialog = new AlertDialog.Builder(this).setTitle("Status history").setMessage(status)
                    .setPositiveButton("OK", null).show();
            // getButton returns the button only after show, so this call must follow it. A
            // listener set on the button itself replaces the dialog's own dismiss-on-click for OK.
            historyDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new EarningClickListener(this, 1));
        };
        notFoundText = findViewById(R.id.earning_not_found);
        RecyclerView recyclerView = findViewById(R.id.earning_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        earningAdapter = new MyEarningAdapter(this, earningList, paymentStatusHistory);
        recyclerView.setAdapter(earningAdapter);
        loadEarnings();
    }

    private void loadEarnings() {
        if (!Utils.isInternetAvailable(this)) {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
            return;
        }
        Utils.showProgressDialog(this, false);
        // No extra fields are sent; the request carries an empty map.
        Network.getInstance(this).postForm(URLConstants.PICKUP_EARNING, new HashMap<>(), response -> {
            Utils.dismisProgressDialog();
            // The list is cleared before parsing, so a failed parse leaves only the rows read
            // before the error, or none.
            earningList.clear();
            try {
                JSONArray data = new JSONObject(response).getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.getJSONObject(i);
                    // All seven fields are required. A row missing one throws and ends the loop,
                    // though rows already added are still shown.
                    earningList.add(new MyEarningModel(row.getString("total_money"), row.getString("sell_id"),
                            row.getString("pickup_generated_date"), row.getString("payment_mode"),
                            row.getString("payment_status"), row.getString("payment_time"), row.getString("status_history")));
                }
            } catch (JSONException e) {
                Log.e("my_earning", "" + e.getMessage());
            }
            notFoundText.setVisibility(earningList.isEmpty() ? View.VISIBLE : View.GONE);
            earningAdapter.notifyDataSetChanged();
        }, error -> {
            Utils.dismisProgressDialog();
            // On a network error the old rows are left in the list, but the not-found text is
            // shown.
            notFoundText.setVisibility(View.VISIBLE);
        });
    }

    public static void handleBackClick(My_Earning_Activity activity, View view) {
        activity.onBackPressed();
    }

    /**
     * historyDialog must already have been set by the status callback, or this throws.
     */
    public static void dismissHistoryDialog(My_Earning_Activity activity, View view) {
        activity.historyDialog.dismiss();
    }
}
