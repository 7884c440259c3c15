/*
 * Lists the user's past pick-ups, each row showing the sell id, generation date, total money, book
 * count and status. A status of exactly "Cancelled" is coloured theme_red, and any other status is
 * green. Tapping a row logs an analytics event and opens Pick_Up_Activity with that pick-up's
 * order id. The list comes from the caller and is read at each bind and tap.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.Pick_Up_Activity;
import com.lanvanex.sell_used_book.dump.model.PickupLabelModel;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;

import java.util.List;

public class HistoryBookAdapter extends RecyclerView.Adapter<HistoryBookAdapter.MyViewHolder> {

    private List<PickupLabelModel> pickupLabelModels;

    public final Context context;

    public HistoryBookAdapter(Context context, List<PickupLabelModel> pickupLabelModels) {
        this.context = context;
        this.pickupLabelModels = pickupLabelModels;
    }

    @Override
    public int getItemCount() {
        return pickupLabelModels.size();
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder{
        public final TextView pickupIdTV;
        public final TextView dateTV;
        public final TextView totalAmountTV;
        public final TextView statusTV;
        public final TextView totalBooksTV;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            pickupIdTV = itemView.findViewById(R.id.pickup_id);
            dateTV = itemView.findViewById(R.id.date_view);
            totalAmountTV = itemView.findViewById(R.id.total_amnt);
            statusTV = itemView.findViewById(R.id.status_VIEw);
            totalBooksTV = itemView.findViewById(R.id.total_book);
        }
    }
    @NonNull
    @Override
    public HistoryBookAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_sell_history, parent, false);
        return new HistoryBookAdapter.MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull HistoryBookAdapter.MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The label shows the sell id, while a tap passes the order id, so these are two separate
        // fields of the model.
        holder.pickupIdTV.setText("Order ID : "+pickupLabelModels.get(position).getSell_id());
        String date = pickupLabelModels.get(position).getPickup_generated_date();
        holder.dateTV.setText(date);

        // The match is exact and case-sensitive. "cancelled" or any other text gets the green
        // colour.
        boolean cancelled = pickupLabelModels.get(position).getStatus().equals("Cancelled");
        holder.statusTV.setTextColor(ContextCompat.getColor(context,cancelled ? R.color.theme_red : R.color.green));

        // A total of 480 displays as "₹ 480".
        String amt = "₹ "+pickupLabelModels.get(position).getTotal_money();
        holder.totalAmountTV.setText(amt);

        String books = pickupLabelModels.get(position).getTotal_books();
        holder.totalBooksTV.setText(books);

        String status = pickupLabelModels.get(position).getStatus();
        holder.statusTV.setText(status);

        // The listener looks up the model by the position captured at bind time when tapped. The
        // lint warning for using that position is suppressed on the parameter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EventUtil.twoParameterEvent(context,"button_name","page_name","pickup_item","sell_history_page","button_click");
                Intent intent = new Intent(context, Pick_Up_Activity.class);
                intent.putExtra("order_id",pickupLabelModels.get(position).getOrder_id());
                // Needed so startActivity works when the stored context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
