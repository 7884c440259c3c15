/*
 * Shows each object of a JSON array as one row of a RecyclerView, reusing the wallet transaction
 * row layout. onCreateViewHolder inflates a row and ViewHolder caches its views once.
 * onBindViewHolder then reads the object at the bound position and fills in its voucher code,
 * validity and amount, hiding the description. The array reference is kept as given, and
 * getItemCount follows its length.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferAdapter extends RecyclerView.Adapter<ReferAdapter.ViewHolder> {

    public final JSONArray transactions;
    public final Context context;

    public ReferAdapter(Context context, JSONArray transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_transactions_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is read live from the array, so a change to the shared array shows only after
        // the adapter is notified.
        return transactions.length();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Logs the whole array on every bind, not just the row being bound.
        Log.d("AdapterJsonArray", transactions.toString());
        try {
            JSONObject data = transactions.getJSONObject(position);

            TextView type = holder.typeText;
            TextView amount = holder.amountText;

            // The voucher code goes into the view that other screens use for a transaction type;
            // getString throws JSONException when the key is absent.
            type.setText(data.getString("voucher_code"));

            holder.descriptionText.setVisibility(View.GONE);
            holder.dateAddedText.setText(data.getString("validity"));
            // The amount string is prefixed as is, so "100" shows as "₹ 100". Every row gets the
            // same green colour and incoming icon.
            amount.setText("₹ " + data.getString("amount"));
            amount.setTextColor(context.getResources().getColor(R.color.wallet_green));
            holder.iconView.setImageResource(R.drawable.wallet_in);

        } catch (JSONException e) {
            // A missing key or a non-object entry becomes a RuntimeException, so the bind fails
            // instead of showing a half-filled row.
            throw new RuntimeException(e);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView typeText;
        public final TextView amountText;
        public final TextView dateAddedText;
        public final TextView descriptionText;
        public final ImageView iconView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            descriptionText = itemView.findViewById(R.id.description);
            iconView = itemView.findViewById(R.id.icon);
            typeText = itemView.findViewById(R.id.type);
            dateAddedText = itemView.findViewById(R.id.date_added);
            amountText = itemView.findViewById(R.id.amount);

        }

    }

}
