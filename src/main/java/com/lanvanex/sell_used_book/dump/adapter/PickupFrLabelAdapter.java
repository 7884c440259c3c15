/*
 * Shows each pickup model as a row with its id, dates, status, money and book count, and opens
 * Pick_Up_Activity for the tapped order. The list is read but never changed, so the caller
 * notifies the adapter after changing it.
 */
package com.lanvanex.sell_used_book.dump.adapter;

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

/**
 * One row per pickup on the pickups tab. Tapping a row opens Pick_Up_Activity for that order.
 */
public class PickupFrLabelAdapter extends RecyclerView.Adapter<PickupFrLabelAdapter.MyViewHolder> {

    private final List<PickupLabelModel> pickupLabelModels;
    public final Context context;

    public PickupFrLabelAdapter(Context context, List<PickupLabelModel> pickupLabelModels) {
        this.context = context;
        this.pickupLabelModels = pickupLabelModels;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context, not the parent's.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.single_pickup_label, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        PickupLabelModel model = pickupLabelModels.get(position);
        // The label shows the sell id, while the tap below sends the order id; these are two
        // separate fields of the model.
        holder.pickupIdTV.setText("Order ID : " + model.getSell_id());
        holder.dateTV.setText(model.getPickup_generated_date());
        holder.statusTV.setText(model.getStatus());
        // Only the exact, case-sensitive status "Cancelled" is drawn in theme red; every other
        // status is green.
        holder.statusTV.setTextColor(ContextCompat.getColor(context, model.getStatus().equals("Cancelled") ? R.color.theme_red : R.color.green));
        holder.totalAmountTV.setText("₹ " + model.getTotal_money());
        holder.totalBooksTV.setText(model.getTotal_books());
        // A blank or all-whitespace time slot shows the pickup date alone. Otherwise, for example,
        // date "Mon" with slot "10-12" shows "Mon, (10-12)".
        holder.pickupDateTV.setText(model.getTime_slot().trim().isEmpty() ? model.getPickup_date() : model.getPickup_date() + ", (" + model.getTime_slot() + ")");
        holder.itemView.setOnClickListener(view -> {
            // The analytics event is logged before the activity is started.
            EventUtil.twoParameterEvent(context, "button_name", "page_name", "pickup_item", "pickup_fragment_page", "button_click");
            Intent intent = new Intent(context, Pick_Up_Activity.class);
            // Pick_Up_Activity gets the order id under "order_id" and a true boolean under
            // "from_pickupg". It has to read back these exact keys as spelled.
            intent.putExtra("order_id", model.getOrder_id());
            intent.putExtra("from_pickupg", true);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return pickupLabelModels.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each view is looked up once when the row is inflated, and rebinding only sets text and
         * color.
         */
        public final TextView pickupIdTV, dateTV, statusTV, totalAmountTV, totalBooksTV, pickupDateTV;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            pickupIdTV = itemView.findViewById(R.id.pickup_id);
            dateTV = itemView.findViewById(R.id.date_view);
            statusTV = itemView.findViewById(R.id.status_VIEw);
            totalAmountTV = itemView.findViewById(R.id.total_amnt);
            totalBooksTV = itemView.findViewById(R.id.total_book);
            pickupDateTV = itemView.findViewById(R.id.pickup_date_view);
        }
    }
}
