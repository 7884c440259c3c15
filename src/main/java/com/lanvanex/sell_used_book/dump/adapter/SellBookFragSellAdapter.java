/*
 * Lists a user's sell orders as cards showing book count, date and total amount. Each card opens
 * Sell_your_books for that order when tapped. The adapter reads the caller's list without copying
 * it, and getItemCount follows its size.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.Sell_your_books;
import com.lanvanex.sell_used_book.dump.model.SellBookFragSellModel;

import java.util.List;

public class SellBookFragSellAdapter extends RecyclerView.Adapter<SellBookFragSellAdapter.MyViewHolder> {

    /**
     * Owned by the caller; rows reflect this list whenever the adapter is notified.
     */
    private List<SellBookFragSellModel> sellBookFragSellModels;
     public final Context context;

    public SellBookFragSellAdapter(Context context, List<SellBookFragSellModel> sellBookFragSellModels) {
        this.context = context;
        this.sellBookFragSellModels = sellBookFragSellModels;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's, and does not attach, since
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.cardview_sell_books_fr, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return sellBookFragSellModels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {

        String total_books = sellBookFragSellModels.get(position).getTotal_books();

        // String concatenation turns the count into text, so "3" shows as "3 Books Added", and a
        // null count shows as "null Books Added".
        holder.totalBookCountText.setText("" + total_books + " Books Added");
        String date = sellBookFragSellModels.get(position).getDate();
        holder.lastDateText.setText(date);
        String total_money = sellBookFragSellModels.get(position).getTotal_money();

        // The total is shown as the server sent it, so 250 becomes "₹ 250".
        String pay_money = "₹ " + total_money;

        holder.totalAmountText.setText(pay_money);
        // The listener reads the list at tap time using the position captured at this bind. It
        // therefore opens the order that occupied that index when the row was last bound.
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Sell_your_books.class);
                // The order id is the only data handed over; Sell_your_books must load the rest
                // itself.
                i.putExtra("orderId", sellBookFragSellModels.get(position).getOrder_id());
                // Tells the opened screen that it was reached by tapping a card.
                i.putExtra("from", "card_click");
                context.startActivity(i);
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout cardLayout;
        public final TextView totalBookCountText;
        public final TextView lastDateText;
        public final TextView totalAmountText;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The card layout, not the whole item view, receives the tap listener set in
            // onBindViewHolder.
            cardLayout = itemView.findViewById(R.id.card);
            totalBookCountText = itemView.findViewById(R.id.total_book_count);
            lastDateText = itemView.findViewById(R.id.last_date);
            totalAmountText = itemView.findViewById(R.id.total_amnt);

            final ImageButton deleteButton = itemView.findViewById(R.id.DELETE_IV);
        }
    }
}
