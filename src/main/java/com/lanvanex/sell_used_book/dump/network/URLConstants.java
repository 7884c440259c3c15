/*
 * Holds the server endpoint addresses, each built from the Utils base URLs when the class loads,
 * and runs the pickup-pincode check. checkPincode sends a request tagged "checkpincode" through
 * Network. The reply reaches pincodeListener, which records the outcome in the MyApplication.mSp
 * preferences under "pincodeStatus" and "pinMessage" and in the static pincodeMessage.
 * serviceNotAvailDialog shows a non-cancelable message dialog whose appended "Contact" text opens
 * a WhatsApp chat, and dismissDialog closes it.
 */
package com.lanvanex.sell_used_book.dump.network;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.json.JSONObject;

public class URLConstants
{
    /**
     * Reassigned on every checkPincode call and shared by all callers.
     */
    public static Network network;

    /**
     * Shared static callback for the pincode request; only the tag-based onResponse2 does any
     * work. Any JSON error, such as a missing "pincode_avail" or "msg" key, is printed and stops
     * the writes that follow it.
     */
    public static final VolleyResponse pincodeListener = new VolleyResponse() {

        @Override
        public void onResponse(JSONObject response) {

        }

        @Override
        public void onResponse2(String tag, JSONObject response) {

            try {
                // The tag has to match the one passed in checkPincode; replies with any other tag
                // are ignored.
                if(tag.equals("checkpincode"))
                {
                    Log.d("resultofPinc",response.toString());
                    // "3" is the only value treated as unavailable: the status becomes "0" and the
                    // server message is kept both in memory and in preferences. Every other value
                    // sets the status to an empty string.
                    if(response.getString("pincode_avail").equals("3"))
                    {
                        MyApplication.mSp.setKey("pincodeStatus","0");
                        pincodeMessage = response.getString("msg");
                        MyApplication.mSp.setKey("pinMessage",pincodeMessage);
                    }
                    else
                    {
                        MyApplication.mSp.setKey("pincodeStatus","");
                    }
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };


    /**
     * Only this address is built from baseURLAPIs; the others below use baseURL.
     */
    public static String URL_ADDRESS_BOOK = Utils.baseURLAPIs()+"address_vs.php";
    public static String sellBook = Utils.baseURL()+"book_sell.php";
    public static String notificationData = Utils.baseURL()+"notification_update.php";

    public static String PICKUP_LABEL_GENRATE = Utils.baseURL()+"pickup_label_genrate.php";

    public static String URL_PICKUP_DETAILS = Utils.baseURL()+"pickup_details_new.php";

    public static String PINCODE_CHECK = Utils.baseURL()+"check_pickup_pincode_new.php";
    public static String GET_MY_BOOK = Utils.baseURL()+"sell_user_books.php";
    public static String SELL_SETTING = Utils.baseURL()+"sell_settings.php";
    public static String USER_PROFILE = Utils.baseURL()+"user_profile.php";

    /**
     * CONFIRM_PICKUP, WEIGHT_PICKUP and URL_PICKUP_DETAILS all point at the same script.
     */
    public static String CONFIRM_PICKUP = Utils.baseURL()+"pickup_details_new.php";

    public static String WEIGHT_PICKUP = Utils.baseURL()+"pickup_details_new.php";
    public static String DELETE_ACCOUNT = Utils.baseURL()+"user_sell_book.php";
    public static String PICKUP_STATUS = Utils.baseURL()+"pickup_status.php";
    public static String PICKUP_LIST_NEW = Utils.baseURL()+"pickup_list_new.php";
    public static String SELL_DONATE_BOOK = Utils.baseURL()+"sell_donate_book.php";
    public static String PICKUP_EARNING = Utils.baseURL()+"pickup_earning.php";
    public static String REFER_AND_EARN = Utils.baseURL()+"refer_earn.php";
    public static String REFER_AND_EARN_TRANSACTION_LIST = Utils.baseURL()+"refer_earn_list.php";

    /**
     * Written by pincodeListener when a pincode is unavailable, and it keeps the last such message
     * until the next one overwrites it.
     */
    public static String pincodeMessage = "";

    /**
     * Inflates dialog_pincode_alert and shows contactMessage with "Contact" appended as a link.
     * Because the dialog is not cancelable, only the close button or a successful contact click
     * closes it. A null contactMessage throws at the length call.
     */
    public static void serviceNotAvailDialog(Context context, String contactMessage)
    {
        String clickText = "Contact";

        // The span starts where the message ends. For example, a 20-character message gives start
        // 20 and end 27, covering exactly the seven characters of "Contact".
        final int start = contactMessage.length();
        final int end = start + clickText.length();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view  = LayoutInflater.from(context).inflate(R.layout.dialog_pincode_alert,null,false);

        builder.setView(view);
        builder.setCancelable(false);
        // Held only by this dialog's own views and handlers, so nothing static keeps the
        // activity alive once it is gone.
        AlertDialog pincodeDialog = builder.create();
        // Makes the window background transparent, so only what the inflated layout draws is
        // visible.
        pincodeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView messageView = view.findViewById(R.id.pin_dialog_message_View);

        Button closeButton = view.findViewById(R.id.pin_dialog_Close);

        // The clickable "Contact" text is appended after the message
        String strMessage = contactMessage + clickText;

        SpannableString ss = new SpannableString(strMessage);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                try
                {
                    // The chat opens only when the stored value is longer than 8 characters;
                    // otherwise the click does nothing and the dialog stays open. A null value
                    // throws here and is caught below.
                    if(MyApplication.mSp.getKey("1234567890").length()>8)
                    {
                        // The stored number is trimmed and prefixed with the +91 country code.
                        String url = "https://api.whatsapp.com/send?phone="+"+91" + MyApplication.mSp.getKey("1234567890").trim();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        context.startActivity(i);
                        dismissDialog(pincodeDialog);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The link is drawn without an underline and in the theme_sky colour.
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.theme_sky));

            }
        };
        ss.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        messageView.setText(ss);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, so
        // the link would not respond.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(pincodeDialog);
            }
        });
        try {
            // Any exception from show, for example when the context can no longer host a window,
            // is printed instead of being passed to the caller.
            if(pincodeDialog != null && pincodeDialog.getWindow() != null)
            {
                pincodeDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Public entry point for AlertDialog instances; it hands the work to dismissDialogSafely.
     */
    public static void dismissDialog(AlertDialog alertDialog) {
        dismissDialogSafely(alertDialog);
    }

    /**
     * The outcome is not returned here; pincodeListener writes it to preferences when the reply
     * arrives. When offline, an alert is shown and no request is sent.
     */
    public static void checkPincode(Context context, String pincode)
    {
        network = Network.getInstance(context);
        if (InternetConnection.isConnected(context)) {
            network.requestWithJsonObject(URLConstants.PINCODE_CHECK + "?pincode=" + pincode, URLConstants.pincodeListener, "checkpincode");
        } else {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", context);
        }
    }

    /**
     * Dismisses only a dialog that is non-null, currently showing and still has a window, so
     * repeated calls or calls after it is hidden do nothing.
     */
    private static void dismissDialogSafely(Dialog dialog) {
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            dialog.dismiss();
        }
    }

}
