/*
 * Shows the user's saved addresses, each with a radio button and an edit button, and manages which
 * address is chosen for pickup. Choosing an address writes its text, id and pincode into static
 * fields of Add_Pick_Up_Details_Activity and onto its pickup address button. It then publishes the
 * address's ask_hub flag through Constants.shouldShowLayout and ConstantObserver, and finishes the
 * hosting activity. Binding checks the row whose id matches the stored selected_address_id and
 * copies that address into the same static fields. Editing serialises the address to JSON for
 * EditAddress. Deletion posts encrypted parameters to the address book URL and removes the row
 * locally without waiting for the reply.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.Add_Pick_Up_Details_Activity;
import com.lanvanex.sell_used_book.dump.activities.EditAddress;
import com.lanvanex.sell_used_book.dump.activities.Manage_Address_Activity;
import com.lanvanex.sell_used_book.dump.model.UserAddressBean;
import com.lanvanex.sell_used_book.dump.network.URLConstants;
import com.lanvanex.sell_used_book.dump.utility.ConstantObserver;
import com.lanvanex.sell_used_book.dump.utility.Constants;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.google.android.material.radiobutton.MaterialRadioButton;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User_Address_Adapter extends RecyclerView.Adapter<User_Address_Adapter.ViewHolder> {

    /**
     * The caller's list, read for binding and shortened in place by deleteItem.
     */
    private List<UserAddressBean> list;
    private Context context;

    /**
     * The activity that userAddressSelectonedit finishes after a selection.
     */
    private  Activity activity;
    public User_Address_Adapter(List<UserAddressBean> list, Context context, Activity activity) {
        this.list = list;
        this.context = context;
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_add_addres_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {




        UserAddressBean userAddressBean = list.get(position);
        // Name and address are filled in only when the layout provides both views, since
        // findViewById returns null for an absent id.
        if (holder.name_TV != null && holder.address_TV != null){
            holder.name_TV.setText(userAddressBean.getName());
            holder.address_TV.setText(userAddressBean.getFull_address());
        }
        Log.d("selected_address_id", "Add_Pick_Up_Details_Activity.selected_address_id: " +  Add_Pick_Up_Details_Activity.selected_address_id + ",  userAddressBean.getId(): " + userAddressBean.getId());
        try {
            // The matching row also rewrites the static selection and button text, so the pickup
            // screen shows the stored address even without a tap. A null selected_address_id, or a
            // null static button, throws into the catch below. With a null button, the radio that
            // was just checked ends up unchecked and selected_pincode is left unchanged.
            if (Add_Pick_Up_Details_Activity. selected_address_id.equals(userAddressBean.getId())){
                holder.radio_button.setChecked(true);
                Add_Pick_Up_Details_Activity.selected_address = userAddressBean.getFull_address();
                Add_Pick_Up_Details_Activity.add_pick_up_address_btn.setText(userAddressBean.getFull_address());
                Add_Pick_Up_Details_Activity.selected_pincode = userAddressBean.getPincode();

            }else{
                holder.radio_button.setChecked(false);
            }

        }catch (Exception e){
            holder.radio_button.setChecked(false);
        }
        // Tapping the radio and tapping the row do the same thing. The selection is stored first,
        // then the ask_hub flag is published. finish() only schedules the close, so the notify
        // still runs.
        holder.radio_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                userAddressSelectonedit(userAddressBean, position, activity);
                Constants.shouldShowLayout = userAddressBean.getAsk_hub();
                ConstantObserver.getInstance().notifyChange(Constants.shouldShowLayout);

            }

        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userAddressSelectonedit(userAddressBean, position, activity);
                Constants.shouldShowLayout = userAddressBean.getAsk_hub();
                ConstantObserver.getInstance().notifyChange(Constants.shouldShowLayout);
                // Logs the published flag alongside both address lists held in Constants.
                Log.d("userAddressData", "Constants.shouldShowLayout: " + Constants.shouldShowLayout + " previousAddress: " + Constants.previousManageAddressList + " currentAddress" + Constants.currentManageAddressList);



            }
        });

        holder.edit_Delete_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records an analytics event for the edit tap before building the JSON.
                EventUtil.twoParameterEvent(context,"button_name","page_name","edit_address","manage_address_page","button_click");
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Fields are read from the list at tap time using the bind-time position. The
                    // id, pincode and default flag are converted with String.valueOf, so a null id
                    // becomes "null".
                    jsonObject.put("id",String.valueOf(list.get(position).getId()));
                    jsonObject.put("name", list.get(position).getName());
                    jsonObject.put("type", list.get(position).getType());
                    jsonObject.put("pincode", String.valueOf(list.get(position).getPincode()));
                    jsonObject.put("city", list.get(position).getCity());
                    jsonObject.put("state", list.get(position).getState());
                    jsonObject.put("phone", list.get(position).getPhone());
                    jsonObject.put("landmark", list.get(position).getLandmark());
                    jsonObject.put("address_line1", list.get(position).getAddress_line1());
                    jsonObject.put("address_line2", list.get(position).getAddress_line2());
                    jsonObject.put("latitude", list.get(position).getLatitude());
                    jsonObject.put("longitude", list.get(position).getLongitude());
                    jsonObject.put("default_address", String.valueOf(list.get(position).getDefault_address()));
                    jsonObject.put("eta_date", list.get(position).getEta_date());
                    // When nothing is selected yet (an empty id), the address being edited becomes
                    // the selected one.
                    if(Add_Pick_Up_Details_Activity.selected_address_id.isEmpty()){
                        Add_Pick_Up_Details_Activity.selected_address_id = userAddressBean.getId();
                    }
                    Intent intent = new Intent(context, EditAddress.class);
                    intent.putExtra("json",jsonObject.toString());
                    // NEW_TASK lets startActivity work when context is not an Activity. Any
                    // exception in this block is swallowed, so the tap then does nothing visible.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }catch (Exception e){

                }

            }
        });



    }
    /**
     * Static so that other screens can apply a selection without an adapter. When the pickup
     * button is null, nothing is stored and an error is logged. The activity is finished in both
     * cases.
     */
    public static void userAddressSelectonedit(UserAddressBean userAddressBean, int position, Activity activity){
        EventUtil.twoParameterEvent(activity,"button_name","page_name","select_address_radio","manage_address_page","button_click");

        // Null check before accessing the UI element
        if (Add_Pick_Up_Details_Activity.add_pick_up_address_btn != null) {

            Add_Pick_Up_Details_Activity.selected_address = userAddressBean.getFull_address();
            Add_Pick_Up_Details_Activity.selected_address_id = userAddressBean.getId();
            Add_Pick_Up_Details_Activity.add_pick_up_address_btn.setText(userAddressBean.getFull_address());
            Add_Pick_Up_Details_Activity.selected_pincode = userAddressBean.getPincode();

        } else {
            // Log the missing button
            Log.e("Error", "add_pick_up_address_btn is null in userAddressSelectonedit()");
        }

          activity.finish();

    }
    /**
     * Same selection as above but from raw strings and without a null check on the button. It
     * closes the screen through the static Manage_Address_Activity.manage_Add_activity, and the
     * passed activity serves only the analytics event.
     */
    public static void  userAddressSelectonedit_1(String selected_address,String selected_address_id,String selected_pincode,Activity activity){

        EventUtil.twoParameterEvent(activity,"button_name","page_name","select_address_radio","manage_address_page","button_click");

        Add_Pick_Up_Details_Activity.selected_address = selected_address;
        Add_Pick_Up_Details_Activity.selected_address_id = selected_address_id;
        Add_Pick_Up_Details_Activity.add_pick_up_address_btn.setText(selected_address);
        Add_Pick_Up_Details_Activity.selected_pincode = selected_pincode;
        Manage_Address_Activity.manage_Add_activity.finish();

    }


    /**
     * Asks for confirmation first: "Yes" passes the arguments on to deleteItem, and "No" just
     * closes the dialog.
     */
    private void delete_alert_dailog(Context context, int position  , String address_id, int default_address) {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Delete Address")
                .setMessage("Are you sure you want to delete this address?")

                .setPositiveButton("Yes",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                            deleteItem(position, address_id, default_address);


                    }

                })


                .setNegativeButton("No", null)
                .show();
    }
    private void deleteItem(int position, String address_id, int default_address) {

        // A new Volley queue is created for each deletion.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // POST request to the address book API that deletes the address
        StringRequest request = new StringRequest(Request.Method.POST, URLConstants.URL_ADDRESS_BOOK, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("responsenew",response);

                // The reply is parsed as JSON for its "msg" field; a malformed reply only prints a
                // stack trace.
                try{
                    // on the below line we are parsing the response
                    // to json object to extract data from it.
                    JSONObject respObj = new JSONObject(response);
                    String msg = respObj.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            // Network errors reach this listener and produce no effect, and the row has already
            // been removed locally.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {


            // passes the user token as a header
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The session token from MyApplication authenticates the request as a header.
                headers.put("token", MyApplication.getToken());
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                // below line we are creating a
                // map for storing our values in key and value pair.
                Map<String, String> params = new HashMap<String, String>();

                // on below line we are passing our key
                // and value pair to our parameters.
                params.put("type", Utils.encryptedValue("delete"));
                // Every parameter is encrypted; the int flag is first turned into text, so 1 is
                // sent as the encryption of "1".
                params.put("default_address", Utils.encryptedValue("" + default_address));
                params.put("address_id", Utils.encryptedValue(address_id));

                // at last we are
                // returning our params.
                return params;
            }
        };
        // add() only queues the request, so the local removal below runs at once, before any
        // reply.
        requestQueue.add(request);

            // An int argument removes by index, which must still match the row the dialog was
            // opened for.
            list.remove(position);

            // Notify the adapter
            notifyItemRemoved(position);

            // Later rows are rebound so that their listeners, which hold bind-time positions, pick
            // up the shifted indices.
            notifyItemRangeChanged(position, list.size());

    }

    /**
     * Caches the row's views once per inflation; all fields are public for the adapter's binding
     * code.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name_TV;
        public TextView address_TV;
        public MaterialRadioButton radio_button;
        public ImageButton edit_Delete_Btn;
        public TextView alert_Tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name_TV = itemView.findViewById(R.id.name_TV);
            address_TV = itemView.findViewById(R.id.address_TV);
            this.radio_button = itemView.findViewById(R.id.radio_button);
            edit_Delete_Btn = itemView.findViewById(R.id.addr_edit_Delete_Btn);
            alert_Tv = itemView.findViewById(R.id.alert_TV);
        }
    }
}
