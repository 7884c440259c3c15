/*
 * Lists the user's coupons and marks as APPLIED the one whose id equals the static
 * Add_Pick_Up_Details_Activity.selected_coupon_id. Tapping APPLY on any other row logs an event.
 * It then passes the coupon's id, discount, offer, end date and minimum sell value to the
 * AddCoupon held in the static Add_Pick_Up_Details_Activity.addCoupon. Finally it finishes the
 * hosting activity. The applied state is shared with the pick-up screen through those static
 * fields rather than kept in the adapter.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.Interface.AddCoupon;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.Add_Pick_Up_Details_Activity;
import com.lanvanex.sell_used_book.dump.model.CouponBean;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;

import java.util.List;

public class Coupon_List_Adapter extends RecyclerView.Adapter<Coupon_List_Adapter.ViewHolder> {

    private List<CouponBean> list;
    private Context context;
    /**
     * Finished after a coupon is applied, returning the user from the coupon list.
     */
    private Activity activity;

    public Coupon_List_Adapter(List<CouponBean> couponList, Context context, Activity activity) {
        this.list = couponList;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView offer_name_TV,earned_from_TV,last_date_TV,description_TV,apply_TV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            offer_name_TV = itemView.findViewById(R.id.offer_name_TV);
            earned_from_TV = itemView.findViewById(R.id.earned_from_TV);
            last_date_TV = itemView.findViewById(R.id.last_date_TV);
            description_TV = itemView.findViewById(R.id.description_TV);
            apply_TV = itemView.findViewById(R.id.apply_TV);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_coupon_cardview, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        CouponBean couponBean = list.get(position);

        holder.offer_name_TV.setText(couponBean.getOffer());
        // The "earned from" line is always cleared to an empty string, whatever the coupon holds.
        holder.earned_from_TV.setText("");
        holder.last_date_TV.setText(couponBean.getEnd_date());
        holder.description_TV.setText(couponBean.getDescription());

        // A recycled row may have shown the applied coupon, so the row starts from the APPLY
        // label. If selected_coupon_id is null, equals throws, and the catch leaves it so.
        holder.apply_TV.setText("APPLY");
        // The colour is reset together with the label, so a recycled APPLIED row does not keep the
        // green discount colour.
        holder.apply_TV.setTextColor(context.getColor(R.color.theme_blue));
        try {
            if (Add_Pick_Up_Details_Activity.selected_coupon_id.equals(couponBean.getId())) {
                holder.apply_TV.setText("APPLIED");
                holder.apply_TV.setTextColor(context.getColor(R.color.green_discount));
            }
        }catch (Exception x){

        }

        holder.apply_TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventUtil.twoParameterEvent(getContext(),"button_name","page_name","apply","apply_coupon","button_click");
                // The applied state is read back from the label text, so tapping an APPLIED row
                // only logs the event.
                if (!holder.apply_TV.getText().toString().equals("APPLIED")) {

                    // The callback is read from a static field at tap time, so the pick-up screen
                    // must have set it before this list is used.
                    AddCoupon addCoupon = Add_Pick_Up_Details_Activity.addCoupon;
                    addCoupon.add_coupon(getContext(),couponBean.getId(),couponBean.getDiscount(),couponBean.getOffer(),couponBean.getEnd_date(),couponBean.getMin_sell());
                    // finish runs after add_coupon returns, so the callback runs while this screen
                    // is still open.
                    getActivity().finish();
                }
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }
}
