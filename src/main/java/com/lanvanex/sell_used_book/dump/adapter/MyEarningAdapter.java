/*
 * Binds a list of earning records to RecyclerView rows showing pickup id, generation date, payment
 * status, mode, amount and payment time. Each bind decides whether the payment-date and status
 * rows are visible from the record's strings, and colours the status green for completed or red
 * for failed payments. Tapping the status row hands the record's status history, with the context,
 * to the activity's static PaymentStatusHistory handler.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.Interface.PaymentStatusHistory;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.My_Earning_Activity;
import com.lanvanex.sell_used_book.dump.model.MyEarningModel;

import java.util.List;

public class MyEarningAdapter extends RecyclerView.Adapter<MyEarningAdapter.MyViewHolder> {

    private Context context;
    private List<MyEarningModel>myEarningModelList;
    private PaymentStatusHistory paymentStatusHistory;

    public MyEarningAdapter(Context context, List<MyEarningModel> earningModels, PaymentStatusHistory paymentStatusHistory) {
        this.context = context;
        this.myEarningModelList = earningModels;
        this.paymentStatusHistory = paymentStatusHistory;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_my_earning,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.generatedDateTv.setText(myEarningModelList.get(position).getPickup_generated_date());
        holder.pickupIdTv.setText(myEarningModelList.get(position).getSell_id());
        holder.statusTv.setText(myEarningModelList.get(position).getPayment_status());
        holder.paymentModeTv.setText(myEarningModelList.get(position).getPayment_mode());
        // The amount is shown with a rupee sign prefix, so a total of "150" becomes "₹150".
        holder.amountTv.setText("₹"+myEarningModelList.get(position).getTotal_money());
        holder.paymentDateTv.setText(myEarningModelList.get(position).getPayment_time());


        // Only the exact strings "" and a single space hide the payment-date row. A value of two
        // spaces keeps it shown. A null payment time throws on the first equals call.
        if (!myEarningModelList.get(position).getPayment_time().equals("")
                && !myEarningModelList.get(position).getPayment_time().equals(" ")
                && !myEarningModelList.get(position).getPayment_time().equals(null)
        ){
            holder.paymentDateView.setVisibility(View.VISIBLE);
        }else {
            holder.paymentDateView.setVisibility(View.GONE);
        }

        // The status row follows the same rule as the payment date: it is hidden only for "" or a
        // single space.
        if (!myEarningModelList.get(position).getPayment_status().equals(" ")
                && !myEarningModelList.get(position).getPayment_status().equals("")
                && !myEarningModelList.get(position).getPayment_status().equals(null)
        ){
            holder.statusView.setVisibility(View.VISIBLE);

            // Matching is case-insensitive and by substring, so "Payment Done" turns green and
            // "FAILED" turns red. Any other status sets no colour and keeps whatever colour the
            // recycled row had.
            if (myEarningModelList.get(position).getPayment_status().toLowerCase().contains("done")) {
                holder.statusTv.setTextColor(ContextCompat.getColor(context, R.color.green));
            }
            else if (myEarningModelList.get(position).getPayment_status().toLowerCase().contains("fail")) {
                holder.statusTv.setTextColor(ContextCompat.getColor(context, R.color.theme_red));
            }

        }else {
            holder.statusView.setVisibility(View.GONE);
        }



        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click goes through My_Earning_Activity's static paymentStatusHistory rather
                // than the field set in the constructor. It passes the status history of the row
                // at the position captured when this row was bound.
                My_Earning_Activity.paymentStatusHistory.getStatusData(context,myEarningModelList.get(position).getStatus_history());
            }
        });

    }

    @Override
    public int getItemCount() {
        return myEarningModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are found once per created row and reused on every bind.
         */
        public final TextView pickupIdTv, paymentDateTv, generatedDateTv,
                statusTv, paymentModeTv, amountTv   ;
        public final LinearLayout statusView , paymentDateView;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            pickupIdTv = itemView.findViewById(R.id.earn_pickup_id);
            paymentDateTv = itemView.findViewById(R.id.earn_payment_date);
            generatedDateTv = itemView.findViewById(R.id.earn_generatedDate);
            statusTv = itemView.findViewById(R.id.earn_status_Tv);
            paymentModeTv = itemView.findViewById(R.id.earn_payment_mode_TV);
            amountTv = itemView.findViewById(R.id.earn_AmountTv);
            statusView = itemView.findViewById(R.id.earnStatusView);
            paymentDateView = itemView.findViewById(R.id.payment_date_View);

        }
    }
}
