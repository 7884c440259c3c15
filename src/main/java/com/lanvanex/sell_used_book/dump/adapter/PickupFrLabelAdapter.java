package com.lanvanex.sell_used_book.dump.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.model.PickupLabelModel;

import java.util.List;

/**
 * One row per pickup on the pickups tab.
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
        return new MyViewHolder(new View(context));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return pickupLabelModels.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
