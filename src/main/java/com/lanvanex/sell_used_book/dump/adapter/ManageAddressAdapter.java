/*
 * Binds each address model to a row that shows its name and a comma-joined address, and wires
 * three handlers per row. Edit logs an analytics event and packs every field of the address into a
 * JSON string that it passes to EditAddress. Delete hands the id and default flag to the static
 * deleteAddress field on Manage_Address_Activity after a confirm dialog. A row tap reaches
 * Manage_Address_Activity.userSelectAddress only under the fromPage gate. The list is stored as
 * given, so whoever changes it must notify the adapter.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.Interface.clickpayment;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.Add_Pick_Up_Details_Activity;
import com.lanvanex.sell_used_book.dump.activities.EditAddress;
import com.lanvanex.sell_used_book.dump.activities.Manage_Address_Activity;
import com.lanvanex.sell_used_book.dump.model.ManageAddressModel;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * One row per saved address in the profile address book: edit opens EditAddress, delete asks and
 * goes through Manage_Address_Activity.deleteAddress, and with fromPage a tap selects the address
 * for the pickup details screen once that screen exists.
 */
public class ManageAddressAdapter extends RecyclerView.Adapter<ManageAddressAdapter.MyViewHolder> {

    /**
     * Holds the caller's list as is. The adapter reads it but never adds or removes items.
     */
    private final List<ManageAddressModel> addressList;
    public final Context context;

    /**
     * Passed on to userSelectAddress when a row is tapped in selection mode.
     */
    public final Activity activity;
    /**
     * When false, a row tap does nothing; edit and delete work either way.
     */
    public final boolean fromPage;

    public ManageAddressAdapter(Context context, List<ManageAddressModel> addressList, Activity activity, boolean fromPage, clickpayment clickpayment) {
        this.context = context;
        this.addressList = addressList;
        this.activity = activity;
        this.fromPage = fromPage;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is given so the row gets its layout params, with attach false because
        // RecyclerView adds the view itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_manage_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ManageAddressModel address = addressList.get(position);
        // Every part is joined even when empty. For example line1 "12 Main St", line2 "Block B",
        // landmark "", city "Pune", state "MH" and pincode 411001 give "12 Main St, Block B, ,
        // Pune, MH - 411001". The same string is handed to userSelectAddress on a tap.
        String fullAddress = address.getAddress_line1() + ", " + address.getAddress_line2() + ", " + address.getLandmark()
                + ", " + address.getCity() + ", " + address.getState() + " - " + address.getPincode();
        holder.name_TV.setText(address.getName());
        holder.address_TV.setText(fullAddress);

        // The analytics event is logged before the JSON is built, so it is recorded even if
        // building fails.
        holder.edit_Btn.setOnClickListener(view -> {
            EventUtil.twoParameterEvent(context, "button_name", "page_name", "edit_address", "manage_address_page", "button_click");
            try {
                JSONObject json = new JSONObject();
                // The id, pincode and default flag are turned into strings here. Latitude,
                // longitude and the rest go in as their getters return them.
                json.put("id", String.valueOf(address.getId()));
                json.put("name", address.getName());
                json.put("type", address.getType());
                json.put("pincode", String.valueOf(address.getPincode()));
                json.put("city", address.getCity());
                json.put("state", address.getState());
                json.put("phone", address.getPhone());
                json.put("landmark", address.getLandmark());
                json.put("address_line1", address.getAddress_line1());
                json.put("address_line2", address.getAddress_line2());
                json.put("latitude", address.getLatitude());
                json.put("longitude", address.getLongitude());
                json.put("default_address", String.valueOf(address.getDefault_address()));
                json.put("eta_date", address.getEta_date());
                // The whole address travels as one string extra under the key "json". EditAddress
                // has to parse these same key names.
                context.startActivity(new Intent(context, EditAddress.class).putExtra("json", json.toString()));
            } catch (JSONException ignored) {
            }
        });

        // Nothing is deleted until Yes is tapped; No has a null listener and only closes the
        // dialog. The static deleteAddress field must be set on Manage_Address_Activity by the
        // time Yes is tapped.
        holder.delete_Btn.setOnClickListener(view -> new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Delete Address")
                .setMessage("Are you sure you want to delete this address?")
                .setPositiveButton("Yes", (dialog, which) -> Manage_Address_Activity.deleteAddress
                        .delete_address(String.valueOf(address.getId()), address.getDefault_address()))
                .setNegativeButton("No", null)
                .show());

        // A selection goes through only while the static add_pick_up_address_btn on
        // Add_Pick_Up_Details_Activity is non-null and fromPage is true.
        holder.itemView.setOnClickListener(view -> {
            if (fromPage && Add_Pick_Up_Details_Activity.add_pick_up_address_btn != null) {
                Manage_Address_Activity.userSelectAddress(fullAddress, String.valueOf(address.getId()), String.valueOf(address.getPincode()), activity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    /**
     * Looks up the four views once per inflated row, so rebinding a recycled row does no
     * findViewById calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView name_TV, address_TV;
        public final ImageButton edit_Btn, delete_Btn;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name_TV = itemView.findViewById(R.id.name_TV);
            address_TV = itemView.findViewById(R.id.address_TV);
            edit_Btn = itemView.findViewById(R.id.edit_Btn);
            delete_Btn = itemView.findViewById(R.id.delete_Btn);
        }
    }
}
