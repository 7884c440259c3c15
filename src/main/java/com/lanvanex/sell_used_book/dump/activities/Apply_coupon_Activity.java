/*
 * Coupon list screen: onCreate sets up a custom action bar, gets PickupViewModel, binds the views,
 * starts the "viewAllCoupon" request and then attaches Coupon_List_Adapter to couponBeanList.
 * getAllCoupon observes the reply, parses its "all_coupons" array into CouponBean objects in that
 * same list, refreshes the adapter, and shows either the list or the not-found layout. The adapter
 * and the callback share one list, which is filled in place rather than replaced.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.PickupViewModel;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.adapter.Coupon_List_Adapter;
import com.lanvanex.sell_used_book.dump.model.CouponBean;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class Apply_coupon_Activity extends AppCompatActivity {
    public Coupon_List_Adapter couponListAdapter;
    /**
     * The adapter is given this list, so changes made to it here appear once notifyDataSetChanged
     * is called.
     */
    public List<CouponBean> couponBeanList = new ArrayList<>();
    public RecyclerView couponRecyclerView;
    public LinearLayout notFoundLayout;
    private PickupViewModel pickupViewModel;

    private void getAllCoupon() {
        // Without a connection no request is sent and only an alert is shown.
        if (Utils.isInternetAvailable(this)) {
            Utils.showProgressDialog(this, false);
            String url = "viewAllCoupon";
            pickupViewModel.PickupDetailData(url).observe(this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> response) {
                    // The progress dialog is closed on every reply, including a null or
                    // unsuccessful one, which leave the views as they were and show no message.
                    Utils.dismisProgressDialog();
                    if (response != null) {
                        try {
                            if (response.isSuccessful()) {
                                String responseData = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseData);
                                // The list is cleared and the adapter notified before refilling,
                                // so a repeated reply replaces the coupons rather than appending
                                // to them.
                                couponBeanList.clear();
                                couponListAdapter.notifyDataSetChanged();
                                for (int i = 0; i < jsonObject.getJSONArray("all_coupons").length(); i++) {
                                    JSONObject coupon = jsonObject.getJSONArray("all_coupons").getJSONObject(i);
                                    CouponBean couponBean = new CouponBean();
                                    // getString throws if any field is missing, which stops
                                    // parsing at that coupon and jumps to the catch with the
                                    // coupons read so far kept.
                                    couponBean.setId(coupon.getString("id"));
                                    couponBean.setMin_sell(coupon.getString("min_sell"));
                                    couponBean.setOffer(coupon.getString("offer"));
                                    couponBean.setDescription(coupon.getString("description"));
                                    couponBean.setDiscount(coupon.getString("discount"));
                                    couponBean.setEnd_date(coupon.getString("end_date"));
                                    couponBeanList.add(couponBean);
                                    couponListAdapter.notifyDataSetChanged();
                                }
                                // An empty "all_coupons" array leads to the not-found layout.
                                if (couponBeanList.size() > 0) {
                                    notFoundLayout.setVisibility(View.GONE);
                                    couponRecyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    notFoundLayout.setVisibility(View.VISIBLE);
                                    couponRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception ex) {
                            // A malformed reply shows the not-found view unless a coupon was read
                            // before it, and asks to try again.
                            if (couponBeanList.isEmpty()) {
                                notFoundLayout.setVisibility(View.VISIBLE);
                                couponRecyclerView.setVisibility(View.GONE);
                            }
                            Toast.makeText(Apply_coupon_Activity.this, "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            return;
        }
        ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
    }

    private void initView() {
        notFoundLayout = findViewById(R.id.notfound_layout);
        couponRecyclerView = findViewById(R.id.coupon_recycler_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_coupon_);
        // DISPLAY_SHOW_CUSTOM shows only the custom toolbar layout, so the title and back button
        // come from that layout's views.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        pickupViewModel = ViewModelProviders.of(this).get(PickupViewModel.class);
        TextView mTitleTextView = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton imgBack = getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button calls the superclass onBackPressed directly, skipping any
                // override in this class.
                Apply_coupon_Activity.super.onBackPressed();
            }
        });
        mTitleTextView.setText("Apply coupon");
        initView();
        // The request starts before the adapter exists; LiveData calls observers only once the
        // activity is at least started, so by the time onChanged runs, couponListAdapter has been
        // set.
        getAllCoupon();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        couponRecyclerView.setLayoutManager(layoutManager);
        couponListAdapter = new Coupon_List_Adapter(couponBeanList, getApplicationContext(), this);
        couponRecyclerView.setAdapter(couponListAdapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation closes the screen and returns true to mark it handled.
        finish();
        return true;
    }
}
