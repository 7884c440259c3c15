package com.lanvanex.sell_used_book.dump.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.Interface.clickpayment;
import com.lanvanex.sell_used_book.dump.model.ManageAddressModel;

import java.util.List;

/**
 * One row per saved address in the profile address book.
 */
public class ManageAddressAdapter extends RecyclerView.Adapter<ManageAddressAdapter.MyViewHolder> {

    private final List<ManageAddressModel> addressList;
    public final Context context;

    public final Activity activity;
    public final boolean fromPage;
    public final clickpayment clickpayment;

    public ManageAddressAdapter(Context context, List<ManageAddressModel> addressList, Activity activity, boolean fromPage, clickpayment clickpayment) {
        this.context = context;
        this.addressList = addressList;
        this.activity = activity;
        this.fromPage = fromPage;
        this.clickpayment = clickpayment;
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
        return addressList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
