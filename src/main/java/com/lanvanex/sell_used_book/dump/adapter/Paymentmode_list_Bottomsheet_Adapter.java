/*
 * Shows the available payment modes for a pickup in a bottom sheet list and records the user's
 * choice with the server. Tapping a row goes through selectPaymentMode: "Bank Account" and any
 * name containing "UPI" first check the static saved details on Pick_Up_Activity, while every
 * other mode is sent straight to PickupViewModel.UpdatePaymentMode. The UPI path can open an entry
 * dialog whose result goes through addUPIDetail, which saves the UPI ID and then, only if the UPI
 * row started the flow, updates the pickup's payment mode. Each successful update toasts the
 * server's "message_bank" text and calls paymentListener.click_payment.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.Interface.clickpayment;
import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.PickupViewModel;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.Add_Bank_Details_activity;
import com.lanvanex.sell_used_book.dump.activities.Add_Pick_Up_Details_Activity;
import com.lanvanex.sell_used_book.dump.activities.Pick_Up_Activity;
import com.lanvanex.sell_used_book.dump.activities.Select_Payment_Method_Activity;
import com.lanvanex.sell_used_book.dump.model.PaymentModeBean;
import com.lanvanex.sell_used_book.dump.network.InternetConnection;
import com.lanvanex.sell_used_book.dump.network.Network;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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
 * Both the context and the activity passed in are later cast to FragmentActivity and
 * LifecycleOwner, so both must be a FragmentActivity or a tap throws ClassCastException.
 */
public class Paymentmode_list_Bottomsheet_Adapter extends RecyclerView.Adapter<Paymentmode_list_Bottomsheet_Adapter.ViewHolder> {

    private List<PaymentModeBean> list;
    private Context context;
    private Activity activity;
    /**
     * Base price as text; it is parsed again on every bind, so a non-numeric value only skips the
     * total calculation.
     */
    public String amount = "";
    public String pickupId = "";
    /**
     * One total shared by all rows: each bind overwrites it with that row's discounted amount.
     */
    public double totalAmount = 0;
    /**
     * Called with the context after the server confirms any payment mode change, whichever path
     * made it.
     */
    public final clickpayment paymentListener;
    /**
     * View outside the list whose text holds the name of the currently chosen mode; a row shows as
     * selected only when its name matches this text exactly after trimming.
     */
    public final TextView add_upi_bank_last;
    /**
     * The sheet this list lives in; it is dismissed at the end of every selection, while the
     * server calls and dialogs started by that selection finish later.
     */
    public final BottomSheetDialog bottomSheet;

    /**
     * Stores the arguments only; totalAmount stays 0 until the first row with a parsable amount
     * and discount is bound.
     */
    public Paymentmode_list_Bottomsheet_Adapter(List<PaymentModeBean> list, Context context,
                                                Activity activity, String amount, clickpayment paymentListener, BottomSheetDialog bottomSheet, String pickupId, TextView add_upi_bank_last) {
        this.list = list;
        this.context = context;
        this.activity = activity;
        this.amount = amount;
        this.paymentListener = paymentListener;
        this.add_upi_bank_last = add_upi_bank_last;
        this.bottomSheet = bottomSheet;
        this.pickupId = pickupId;
    }

    /**
     * Holds the views of one single_payment_mode_item row, looked up once when the row is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout amount_holder;
        public TextView name_TV, description_TV, AMOUNT_TV;
        public MaterialRadioButton radio_button;
        public MaterialCardView paymentCardView;
        public ImageView image_view;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            amount_holder = itemView.findViewById(R.id.amount_holder);
            paymentCardView = itemView.findViewById(R.id.lanvanex_pay_layout);
            name_TV = itemView.findViewById(R.id.name_TV);
            description_TV = itemView.findViewById(R.id.description_TV);
            AMOUNT_TV = itemView.findViewById(R.id.AMOUNT_TV);
            image_view = itemView.findViewById(R.id.image_view);
            radio_button = itemView.findViewById(R.id.radio_button);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Set from the tapped UPI bean in selectPaymentMode and not read anywhere else in this class.
     */
    private String pay_mode_id = "";
    private Network network;
    //------------btn click text ----------------
    private String btn_click_text = "";


    /**
     * The lint warning about using the position parameter inside listeners is suppressed; each
     * listener captures the bean and position from this bind.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PaymentModeBean bean = list.get(position);
        holder.name_TV.setText(bean.getName());
        holder.description_TV.setText(bean.getDescrption());

        // The amount row and the amount text are both hidden, so the computed total is set but not
        // shown.
        holder.amount_holder.setVisibility(View.GONE);
        try {
            // The discount is a percentage added on top: amount "200" with discount 5 gives 200 ×
            // 0.05 = 10, so totalAmount becomes 210.
            double dis_amount = Double.parseDouble(amount) * Double.parseDouble(Double.parseDouble(list.get(position).getDiscount().toString()) / 100 + "");
            totalAmount = Double.parseDouble(amount) + dis_amount;
        } catch (Exception e) {
            // an unparsable amount or discount keeps the previous total
        }

        holder.AMOUNT_TV.setText("₹ " + totalAmount);
        holder.AMOUNT_TV.setVisibility(View.GONE);

        // Picasso loads the row icon from the bean's image path or URL.
        Picasso.with(context).load(bean.getImage()).into(holder.image_view);

        // Selection is redrawn from the shared text view on every bind, so recycled rows never
        // keep a stale checked state or stroke colour.
        if (add_upi_bank_last.getText().toString().trim().equals(bean.getName())) {
            holder.radio_button.setChecked(true);
            holder.paymentCardView.setStrokeColor(ContextCompat.getColor(context, R.color.theme_yellow));
        } else {
            holder.paymentCardView.setStrokeColor(ContextCompat.getColor(context, R.color.gray4));
            holder.radio_button.setChecked(false);
        }

        // The radio button and the whole row both lead to the same selection logic.
        holder.radio_button.setOnClickListener(v -> {
            selectPaymentMode(bean, position);
        });

        holder.itemView.setOnClickListener(view -> {
            selectPaymentMode(bean, position);
        });
    }

    /**
     * Decides by name: the exact name "Bank Account" is tested before the "UPI" substring, and
     * every other name falls through to a direct server update.
     */
    private void selectPaymentMode(PaymentModeBean bean, int position) {

        // Cleared on every tap so that only a selection made through the UPI branch lets
        // addUPIDetail go on to update the pickup's payment mode.
        btn_click_text = "";
        network = Network.getInstance(activity);
        if (bean.getName().equals("Bank Account")) {
            // "0" in the static bank flag means no bank account is saved yet, so the user is sent
            // to add one instead of selecting this mode.
            if (Pick_Up_Activity.pay_mode_bank.equals("0")) {
                Toast.makeText(context, "Add Bank Account First", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, Add_Bank_Details_activity.class);
                context.startActivity(intent);
            } else {

                // With an account on file, the dialog offers either changing it or continuing with
                // it.
                String msg = "Current account : <b>" + Pick_Up_Activity.pay_bank + "<b>";
                showAlertAddUpdate("Bank account details", msg, bean.getId());
            }
        } else if (bean.getName().contains("UPI")) {
            // Marks this flow as UPI so a successful save in addUPIDetail also switches the pickup
            // to this mode.
            btn_click_text = "UPI";
            pay_mode_id = bean.getId();
            // Without a saved UPI ID the entry dialog opens straight away; otherwise the user
            // first sees the current ID.
            if (Pick_Up_Activity.pay_mode_upi.equals("0")) {
                showAlertUPIDetail(bean.getId());
            } else {

                String msg = "Current UPI : <b>" + Pick_Up_Activity.pay_upi + "<b>";
                showAlertAddUpdate("UPI details", msg, bean.getId());
            }
        } else {
            if (InternetConnection.isConnected(activity)) {
                // Sends the pickup ID and the chosen mode ID; the observer is tied to the
                // activity's lifecycle, so it stops receiving results once the activity is
                // destroyed.
                ViewModelProviders.of((FragmentActivity) context).get(PickupViewModel.class).UpdatePaymentMode(pickupId, bean.getId()).observe((LifecycleOwner) activity, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        // A null result is ignored, so no toast is shown and the listener is not
                        // called.
                        if (s == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The reply must carry a "message_bank" string; it is shown to the
                            // user as is.
                            Toast.makeText(activity, jsonObject.getString("message_bank"), Toast.LENGTH_SHORT).show();
                            paymentListener.click_payment(context);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            } else {
                ConfigData.showAlertMessage("Please check your Internet Connection and try again..", activity);
            }
        }
        // Runs on every path, including the ones that open a dialog or another screen.
        bottomSheet.dismiss();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_payment_mode_item, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Last UPI ID submitted; the save observer reads this field rather than its own argument.
     */
    public String upiAccount = "";

    //----------------------- UPI ACCOUNT Details Popup Show ----------------------------------
    public void showAlertUPIDetail(String paymentModeId) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("Add UPI Account");
        LayoutInflater li = activity.getLayoutInflater();
        View dialogView = li.inflate(R.layout.add_upi_layout, null);
        alertDialog.setView(dialogView);

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // A positive button must be set here for getButton to return one after show(); this empty
        // handler is then replaced.
        alertDialog.setPositiveButton("Add Detail", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        // Replace the positive button handler after show() so invalid input keeps the dialog open
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText upiAccountInput = dialogView.findViewById(R.id.upi_account);
                // Pattern.matches needs the whole untrimmed text to match: 2–256 letters, digits,
                // dots, hyphens or underscores, then "@", then 2–64 letters. "name.1@bank" passes;
                // "a@bank" fails because only one character precedes "@", and a trailing space
                // also fails.
                if (!upiAccountInput.getText().toString().trim().equals(null) && Pattern.matches("[a-zA-Z0-9.\\-_]{2,256}@[a-zA-Z]{2,64}", upiAccountInput.getText().toString())) {
                    String upiId = upiAccountInput.getText().toString();
                    addUPIDetail(upiId, paymentModeId);
                    dialog.dismiss();
                } else {
                    upiAccountInput.setError("Invalid Upi account");
                }
            }
        });
    }

    /**
     * Saves the UPI ID through AddUpiDetails and, when the UPI row started the flow, then updates
     * the pickup's payment mode to paymentModeId.
     */
    private void addUPIDetail(String upiAccount, String paymentModeId) {
        this.upiAccount = upiAccount;
        network = Network.getInstance(activity);
        if (InternetConnection.isConnected(activity)) {
            // A null or unsuccessful HTTP response is dropped without any message to the user.
            ViewModelProviders.of((FragmentActivity) context).get(PickupViewModel.class).AddUpiDetails(upiAccount).observe((LifecycleOwner) activity, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> response) {

                    if (response != null) {
                        if (response.isSuccessful()) {
                            try {
                                String responseString = response.body().string();
                                JSONObject jsonObject = new JSONObject(responseString);
                                Log.d("json_response", jsonObject.toString());
                                // Only the exact text "success" in "message_bank" counts as saved;
                                // any other value is shown as a toast and nothing is updated.
                                if (jsonObject.getString("message_bank").equals("success")) {
                                    Toast.makeText(activity, "Detail Added Successfully..", Toast.LENGTH_SHORT).show();
                                    // The saved ID is copied into static fields of three
                                    // activities so each screen sees the new UPI ID without
                                    // fetching it again.
                                    Select_Payment_Method_Activity.pay_mode_upi = Paymentmode_list_Bottomsheet_Adapter.this.upiAccount.trim();
                                    Add_Pick_Up_Details_Activity.upi_detail = Paymentmode_list_Bottomsheet_Adapter.this.upiAccount.trim();

                                    // False when the dialog was opened without a UPI row tap since
                                    // the last reset, in which case only the details are saved and
                                    // the payment mode stays as it was.
                                    if (getButtonClickText().equals("UPI")) {
                                        Pick_Up_Activity.pay_upi = Paymentmode_list_Bottomsheet_Adapter.this.upiAccount.trim();
                                        if (InternetConnection.isConnected(activity)) {
                                            // Same payment mode update as a direct selection,
                                            // started only after the UPI ID has been saved.
                                            ViewModelProviders.of((FragmentActivity) activity).get(PickupViewModel.class).UpdatePaymentMode(pickupId, paymentModeId).observe((LifecycleOwner) activity, new Observer<String>() {
                                                @Override
                                                public void onChanged(String s) {
                                                    if (s != null) {
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(s);
                                                            Toast.makeText(activity, jsonObject.getString("message_bank"), Toast.LENGTH_SHORT).show();
                                                            paymentListener.click_payment(context);
                                                        } catch (JSONException e) {
                                                            throw new RuntimeException(e);
                                                        }
                                                    }
                                                }
                                            });
                                        } else {
                                            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", activity);
                                        }
                                    }
                                } else {
                                    Toast.makeText(activity, jsonObject.getString("message_bank"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (IOException | JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }

                }
            });
        } else {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", activity);
        }
    }

    /**
     * Returns the marker set by the last selection: "UPI" or empty.
     */
    private String getButtonClickText() {
        return btn_click_text;
    }

    /**
     * Shows the current bank or UPI details, with the message rendered as HTML so the value
     * appears in bold.
     */
    private void showAlertAddUpdate(String title, String message, final String pay_id) {
        new AlertDialog.Builder(context)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(Html.fromHtml(message))
                .setPositiveButton("Change", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The branch is chosen from the title text, so callers must pass a title
                        // containing "UPI" or "Bank"; a title with neither makes "Change" just
                        // close the dialog.
                        if (title.contains("UPI")) {
                            showAlertUPIDetail(pay_id);
                        } else if (title.contains("Bank")) {
                            Intent intent = new Intent(context, Add_Bank_Details_activity.class);
                            context.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("Continue", new DialogInterface.OnClickListener() {
                    // "Continue" keeps the saved details and only sets this mode on the pickup.
                    public void onClick(DialogInterface dialog, int which) {
                        if (InternetConnection.isConnected(activity)) {
                            // Same update call and reply handling as the direct path in
                            // selectPaymentMode.
                            ViewModelProviders.of((FragmentActivity) activity).get(PickupViewModel.class).UpdatePaymentMode(pickupId, pay_id).observe((LifecycleOwner) activity, new Observer<String>() {
                                @Override
                                public void onChanged(String s) {
                                    if (s != null) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            Toast.makeText(activity, jsonObject.getString("message_bank"), Toast.LENGTH_SHORT).show();
                                            paymentListener.click_payment(context);
                                        } catch (JSONException e) {
                                            throw new RuntimeException(e);
                                        }
                                    }
                                }
                            });
                        } else {
                            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", activity);
                        }
                    }
                }).show();
    }
}
