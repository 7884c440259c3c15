/*
 * Shows payment methods as selectable cards in a RecyclerView and lets the user add or change the
 * bank or UPI details that a method needs. Each row's amount is the order amount raised by that
 * method's discount percentage. A tap on a row or its radio button stores the row as selected and
 * redraws the list, and onBindViewHolder then marks the selected row and publishes its id to
 * Select_Payment_Method_Activity.selected_payment_id. Bank and UPI rows first check the static
 * pay_mode_bank and pay_mode_upi flags, where "0" means no details are saved yet, and open the add
 * screen or the UPI dialog instead of selecting. A confirmed UPI entry is posted through
 * PickupViewModel, and the saved value is written back into the static fields of both activities.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.PickupViewModel;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.Add_Bank_Details_activity;
import com.lanvanex.sell_used_book.dump.activities.Add_Pick_Up_Details_Activity;
import com.lanvanex.sell_used_book.dump.activities.Select_Payment_Method_Activity;
import com.lanvanex.sell_used_book.dump.model.PaymentModeBean;
import com.lanvanex.sell_used_book.dump.network.InternetConnection;
import com.lanvanex.sell_used_book.dump.network.Network;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The adapter shares state with Select_Payment_Method_Activity and Add_Pick_Up_Details_Activity
 * through their static fields, so those screens must have set them before a row is clicked.
 */
public class Paymentmode_list_Adapter extends RecyclerView.Adapter<Paymentmode_list_Adapter.ViewHolder> {
    private List<PaymentModeBean> list;
    private Context context;
    private Activity activity;
    private Network network;
    /**
     * A row is drawn as selected only when its position equals this value. Starting at 19999
     * leaves every row unselected in any list shorter than that.
     */
    public int selectedPosition = 19999;
    /**
     * The amount text passed in by the caller, parsed with Double.parseDouble on each bind. An
     * empty or non-numeric value makes every row show ₹ 0.
     */
    public String amount = "";
    /**
     * Overwritten on every bind, so it holds the total of whichever row was bound last, not the
     * selected one.
     */
    public double totalAmount = 0.0d;
    /**
     * Holds the UPI id last sent by addUPIDetail, so the response callback can copy it into the
     * static fields.
     */
    public String upiId = "";

    public Paymentmode_list_Adapter(List<PaymentModeBean> list, Context context, Activity activity, String amount) {
        this.list = list;
        this.context = context;
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    @NonNull
    public Paymentmode_list_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_payment_mode_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Paymentmode_list_Adapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Each row's total is derived from this shared amount plus that row's own discount.
        String pay_amount = this.amount; /// AMOUNT

        final PaymentModeBean model = list.get(position);
        holder.name_TV.setText(model.getName());
        holder.description_TV.setText(model.getDescrption());

        // Any failure, such as an unparsable amount or a null discount, falls to the catch block
        // and shows ₹ 0 rather than stopping the bind.
        try {
            double original_amount = Double.parseDouble(pay_amount);
            double discount_offer = Double.parseDouble(list.get(position).getDiscount().toString()) / 100;
            // The discount is treated as a surcharge percentage. For amount "200" and discount 10,
            // discount_offer is 0.1, add_amount is 20 and the row shows ₹ 220.00.
            double add_amount = original_amount * discount_offer;
            totalAmount = original_amount + add_amount;

            holder.AMOUNT_TV.setText("₹ " + String.format("%.2f", totalAmount));

        } catch (Exception e) {
            holder.AMOUNT_TV.setText("₹ " + 0);
        }
        Picasso.with(context).load(model.getImage()).into(holder.image_view);


        // Selection is shown only here, during binding. The click handlers change selectedPosition
        // and call notifyDataSetChanged, and the rebind then marks the selected row and stores its
        // id for the activity.
        if (selectedPosition == position) {
            Select_Payment_Method_Activity.selected_payment_id = model.getId();
            holder.radio_button.setChecked(true);
            holder.paymentCardView.setStrokeColor(ContextCompat.getColor(context, R.color.theme_yellow));

        } else {
            holder.paymentCardView.setStrokeColor(ContextCompat.getColor(context, R.color.gray4));
            holder.radio_button.setChecked(false);
        }

        // The radio button and the whole row run the same steps, so a tap on either behaves alike.
        holder.radio_button.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"NotifyDataSetChanged", "ResourceAsColor"})
            @Override
            public void onClick(View v) {
                // The new position is stored and the list redrawn before the checks below. This
                // means the row is already the selected one even when the method returns early.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }

                // The match is exact on "Bank Account", while UPI rows match any name containing
                // "UPI".
                if (model.getName().equals("Bank Account")) {
                    // With no saved bank details, the add screen is opened and this card is drawn
                    // unchecked, and the method returns without the final selection steps.
                    if (Select_Payment_Method_Activity.pay_mode_bank.equals("0")) {
                        Intent i = new Intent(context, Add_Bank_Details_activity.class);
                        context.startActivity(i);
                        holder.paymentCardView.setStrokeColor(ContextCompat.getColor(context, R.color.gray4));
                        holder.radio_button.setChecked(false);
                        return;
                    } else {
                        // Html.fromHtml in showAlertAddUpdate renders the bold tags around the
                        // saved account.
                        String msg = "Current account : <b>" + Add_Pick_Up_Details_Activity.bank_ac + "<b>";
                        showAlertAddUpdate("Bank account details",msg,holder.radio_button,model.getId());
                    }
                } else if (model.getName().contains("UPI")) {
                    if (Select_Payment_Method_Activity.pay_mode_upi.equals("0")) {
                        // The dialog does not block, so the card is unchecked at once. It is
                        // checked again only by a successful addUPIDetail response.
                        showAlertUPIDetail(holder.radio_button, model.getId());
                        holder.paymentCardView.setStrokeColor(ContextCompat.getColor(context, R.color.gray4));
                        holder.radio_button.setChecked(false);
                        return;
                    } else {
                        String msg = "Current UPI : <b>" + Add_Pick_Up_Details_Activity.upi_detail + "<b>";
                        showAlertAddUpdate("UPI details",msg,holder.radio_button,model.getId());
                    }
                }
                // Reached when a bank or UPI method already has saved details, or for any other
                // method. The confirm dialog, if shown, is still open at this point, so the row is
                // selected whichever button the user presses.
                selectedPosition = position;
                // Redraws through the adapter instance held in the activity's static field. This
                // lets onBindViewHolder publish the new selected_payment_id.
                Select_Payment_Method_Activity.paymentmode_list_adapter.notifyDataSetChanged();
                holder.radio_button.setChecked(true);
                holder.paymentCardView.setStrokeColor(ContextCompat.getColor(context, R.color.theme_yellow));

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onClick(View v) {
                if (selectedPosition != position) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
                if (model.getName().equals("Bank Account")) {
                    if (Select_Payment_Method_Activity.pay_mode_bank.equals("0")) {
                        Intent i = new Intent(context, Add_Bank_Details_activity.class);
                        context.startActivity(i);
                        holder.paymentCardView.setStrokeColor(ContextCompat.getColor(context, R.color.gray4));
                        holder.radio_button.setChecked(false);
                        return;
                    } else {
                        String msg = "Current account : <b>" + Add_Pick_Up_Details_Activity.bank_ac + "<b>";
                        showAlertAddUpdate("Bank account details",msg,holder.radio_button,model.getId());

                    }
                } else if (model.getName().contains("UPI")) {
                    if (Select_Payment_Method_Activity.pay_mode_upi.equals("0")) {
                        showAlertUPIDetail(holder.radio_button, model.getId());
                        holder.paymentCardView.setStrokeColor(ContextCompat.getColor(context, R.color.gray4));
                        holder.radio_button.setChecked(false);
                        return;
                    } else {
                        String msg = "Current UPI : <b>" + Add_Pick_Up_Details_Activity.upi_detail + "<b>";
                        showAlertAddUpdate("UPI details",msg,holder.radio_button,model.getId());

                    }
                }

                selectedPosition = position;
                holder.radio_button.setChecked(true);
                holder.paymentCardView.setStrokeColor(ContextCompat.getColor(context, R.color.theme_yellow));
                Select_Payment_Method_Activity.paymentmode_list_adapter.notifyDataSetChanged();

            }
        });

    }


    /**
     * Builds the UPI entry dialog from add_upi_layout. The dialog is shown before the positive
     * button is looked up, because AlertDialog.getButton returns the button only after show() has
     * run.
     */
    public void showAlertUPIDetail(final RadioButton radioButton, final String id) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(activity);

        alert.setTitle("Add UPI Account");
        LayoutInflater inflater = activity.getLayoutInflater();
        final View layout = inflater.inflate(R.layout.add_upi_layout, null);
        alert.setView(layout);
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //cancel
                dialog.cancel();
            }
        });

        // A placeholder listener, needed so the dialog creates a positive button that can be given
        // a new listener below.
        alert.setPositiveButton("Add Detail", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //dummy button
            }
        });

        final AlertDialog upiDialog = alert.create();
        upiDialog.show();

        Button addButton = upiDialog.getButton(DialogInterface.BUTTON_POSITIVE);

        // Replaces the default handler so the dialog stays open on invalid input
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EditText upi_account_EDITTEXT = layout.findViewById(R.id.upi_account);

                // The pattern needs 2 to 256 letters, digits, dots, hyphens or underscores, then
                // "@", then 2 to 64 letters. For example "name.01@bank" passes, while "a@bank" and
                // "name@bank1" fail.
                if (!upi_account_EDITTEXT.getText().toString().trim().equals(null) && Pattern.matches("[a-zA-Z0-9.\\-_]{2,256}@[a-zA-Z]{2,64}", upi_account_EDITTEXT.getText().toString())) {

                    String upi_code = upi_account_EDITTEXT.getText().toString();

                    addUPIDetail(upi_code, radioButton, id);


                    // The dialog closes as soon as the request is sent, before the server answers,
                    // so a later failure is reported only by a toast.
                    upiDialog.dismiss();

                } else {

                    upi_account_EDITTEXT.setError("Invalid Upi account");

                }


            }
        });

    }

    /**
     * Sends the UPI id through PickupViewModel and reacts to the LiveData it returns. The context
     * must be a FragmentActivity and the activity a LifecycleOwner, or the casts throw.
     */
    private void addUPIDetail(String upi_code, final RadioButton radioButton, final String id) {
        upiId = upi_code;

        network = Network.getInstance(activity);
        // With no connection, no request is made and only an alert is shown, so the static UPI
        // fields keep their old values.
        if (InternetConnection.isConnected(activity)) {

            // The observer is tied to the activity's lifecycle, so it stops receiving responses
            // once that activity is destroyed.
            ViewModelProviders.of((FragmentActivity) context).get(PickupViewModel.class).AddUpiDetails(upi_code).observe((LifecycleOwner) activity, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> response) {
                    // Null or non-2xx responses are dropped with no message to the user.
                    if (response != null && response.isSuccessful()) {

                        try {
                            String res = response.body().string();
                            JSONObject jsonObject = new JSONObject(res);
                            Log.d("json_response", jsonObject.toString());


                            // The reply's "message_bank" field carries both outcomes. "success"
                            // records the UPI id, and any other text is shown to the user as the
                            // error.
                            if (jsonObject.getString("message_bank").equals("success")) {

                                Toast.makeText(activity, "Detail Added Successfully..", Toast.LENGTH_SHORT).show();
                                radioButton.setChecked(true);
                                Select_Payment_Method_Activity.selected_payment_id = id;
                                // Setting pay_mode_upi to the saved id, which is no longer "0",
                                // makes later taps on the UPI row open the change dialog instead
                                // of the add dialog.
                                Select_Payment_Method_Activity.pay_mode_upi = upiId.trim();
                                Add_Pick_Up_Details_Activity.upi_detail = upiId.trim();

                            } else {
                                Toast.makeText(activity, jsonObject.getString("message_bank"), Toast.LENGTH_SHORT).show();

                            }


                        } catch (IOException | JSONException e) {
                            // A body that cannot be read or parsed is ignored, as an unsuccessful
                            // response is.
                            e.printStackTrace();
                        }
                    }

                }
            });


        } else {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", activity);
        }

    }

    /**
     * Shows the saved bank or UPI details and offers to change them. The branch is chosen from
     * words in the title, so callers must pass a title containing "UPI" or "Bank".
     */
    private void showAlertAddUpdate(final String title, final String msg, final RadioButton radio_button, final String id) {

        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(Html.fromHtml(msg))
                .setPositiveButton("Change", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (title.contains("UPI")) {
                             showAlertUPIDetail(radio_button, id);

                        } else if (title.contains("Bank")) {

                            Intent i = new Intent(context, Add_Bank_Details_activity.class);
                            context.startActivity(i);

                        }
                    }

                })
                .setNegativeButton("Continue", null)
                .show();
    }

    /**
     * One row for each PaymentModeBean in the list passed to the constructor.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each row's views once when the holder is created, so binding only fills them in.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public MaterialCardView paymentCardView;
        public ImageView image_view;
        public MaterialRadioButton radio_button;
        public TextView name_TV, description_TV, AMOUNT_TV;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            paymentCardView = itemView.findViewById(R.id.lanvanex_pay_layout);
            name_TV = itemView.findViewById(R.id.name_TV);
            description_TV = itemView.findViewById(R.id.description_TV);
            AMOUNT_TV = itemView.findViewById(R.id.AMOUNT_TV);
            image_view = itemView.findViewById(R.id.image_view);
            radio_button = itemView.findViewById(R.id.radio_button);
        }
    }

}
