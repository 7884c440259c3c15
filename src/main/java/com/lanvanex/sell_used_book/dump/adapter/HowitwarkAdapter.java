/*
 * Shows a numbered list of "how it works" steps from a JSONArray of objects with "title", "desc"
 * and "image". Each row's number is its position plus one. Its picture is loaded into a circular
 * image view with Glide.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HowitwarkAdapter extends RecyclerView.Adapter<HowitwarkAdapter.MyViewHolder> {
    public final JSONArray steps;
    public final Context context;

    public HowitwarkAdapter(JSONArray array, Context context) {
        this.steps = array;
        this.context = context;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView serialNumberTV;
        public final CircleImageView circleImageView;
        public final TextView headingTV;
        public final TextView subheadingTV;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            serialNumberTV = itemView.findViewById(R.id.sno_TV);
            circleImageView= itemView.findViewById(R.id.circleIV);
            headingTV = itemView.findViewById(R.id.headingTv);
            subheadingTV = itemView.findViewById(R.id.subheadingTv);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout_ attributes on the item's root are not applied
        // here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.how_it_wark, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            try {
                JSONObject cardItem = steps.getJSONObject(position);
                holder.headingTV.setText(cardItem.getString("title"));
                holder.subheadingTV.setText(cardItem.getString("desc"));
                // The step number counts from one, so position 0 shows "1" and position 2 shows
                // "3".
                holder.serialNumberTV.setText(""+(position+1));
                // Glide loads the image URL from the step asynchronously into the circular view.
                Glide.with(context).load(cardItem.getString("image")).into(holder.circleImageView);
            } catch (JSONException e) {
                // A missing "title", "desc" or "image" key surfaces as an unchecked exception
                // during binding.
                throw new RuntimeException(e);
            }
    }

    @Override
    public int getItemCount() {
        return steps.length();
    }
}
