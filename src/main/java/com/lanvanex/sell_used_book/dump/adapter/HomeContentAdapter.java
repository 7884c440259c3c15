/*
 * Shows home-screen content cards with a title, description and image loaded by Picasso. One
 * adapter serves both a vertical list and a horizontal strip. The flag passed at construction
 * decides whether each card fills the parent's width or gets a fixed width of 500. Data comes from
 * the caller's list of HomeContentModel, read at bind time.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.model.HomeContentModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeContentAdapter extends RecyclerView.Adapter<HomeContentAdapter.MyViewHolder> {

    private List<HomeContentModel> homeContentModels;
    /**
     * Set once from the constructor's Boolean, which is unboxed, so passing null throws at
     * construction.
     */
    private boolean is_vertical ;

    public final Context context;

    public HomeContentAdapter(Context context, List<HomeContentModel> homeContentModels, Boolean is_vertical) {
        this.context = context;
        this.is_vertical = is_vertical;
        this.homeContentModels = homeContentModels;
    }

    @Override
    public int getItemCount() {
        return homeContentModels.size();
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder{
        public final TextView titleTV;
        public final TextView descTV;
        public final ImageView imageView;
        public final LinearLayout mainLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainlayout);
            imageView = itemView.findViewById(R.id.hfC_imageView);
            titleTV = itemView.findViewById(R.id.hfC_title);
            descTV = itemView.findViewById(R.id.hfC_desc);
        }
    }
    @NonNull
    @Override
    public HomeContentAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_home_content, parent, false);
        return new HomeContentAdapter.MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull HomeContentAdapter.MyViewHolder holder, int position) {

        if (is_vertical){
            // The params are changed and set back so the new width is applied to the card.
            ViewGroup.LayoutParams params = holder.mainLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.mainLayout.setLayoutParams(params);
        }else {
            ViewGroup.LayoutParams params = holder.mainLayout.getLayoutParams();
            // The width is in raw pixels, not dp, so the card's physical size changes with screen
            // density.
            params.width = 500;
            holder.mainLayout.setLayoutParams(params);
        }

        String title = homeContentModels.get(position).getTitle();
        holder.titleTV.setText(title);

        String desc = homeContentModels.get(position).getDesc();
        holder.descTV.setText(desc);

        // Picasso loads the image asynchronously and places it into this row's image view when it
        // arrives.
        Picasso.with(context)
                .load(homeContentModels.get(position).getImage())
                .into(holder.imageView);
    }
}
