/*
 * Shows pickup instructions for one order before the user chooses a payment method.
 * getIntentValues reads payment-mode flags, the amount, the order id and a label URL from the
 * intent, and shows the label either as an image through Picasso or in the WebView. onCreate then
 * requests order details tagged "otherData", and responseListener writes the summary into the text
 * views. The next button forwards the payment flags, order id, amount and pickup flag to
 * Select_Payment_Method_Activity.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.ScrollWebview;
import com.lanvanex.sell_used_book.dump.network.InternetConnection;
import com.lanvanex.sell_used_book.dump.network.Network;
import com.lanvanex.sell_used_book.dump.network.URLConstants;
import com.lanvanex.sell_used_book.dump.network.VolleyResponse;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class Instructions_Activity extends AppCompatActivity {

    public TextView totalBooksView, totalAmountView, customerNameView, addressView, orderIdView;
    public String sellId, customerName, shippingAddress;
    public Network network;
    /**
     * pay_mode_bank and pay_mode_upi are static, so each intent read overwrites a single shared
     * value that outlives this activity instance.
     */
    public static String pay_mode_bank = "0";
    public static String pay_mode_upi = "0";
    public String totalMoney, totalBooks;
    public Button nextButton;
    public ImageView labelImageView;
    public ScrollWebview webView;
    public String finalAmount = "", orderId = "";
    public boolean pickupAvailable = false;
    public String labelImageUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions_);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        TextView titleTv = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton back = getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleTv.setText("Instructions");

        // Views must be bound first, because getIntentValues writes to labelImageView and webView.
        initView();
        getIntentValues();
        // Dismissed from responseListener, in either onResponse method, or at once when offline.
        Utils.showProgressDialog(Instructions_Activity.this, false);


        network = Network.getInstance(getApplicationContext());

        // The summary views are bound after getIntentValues but before the request is issued, so
        // responseListener can write to them.
        orderIdView = findViewById(R.id.pick_upA_SellID);
        customerNameView = findViewById(R.id.pick_upA_CustomerName);
        addressView = findViewById(R.id.pick_upA_Address);
        totalBooksView = findViewById(R.id.pick_upA_TotalBooks);
        totalAmountView = findViewById(R.id.pick_upA_TotalAmount);


        if (InternetConnection.isConnected(getApplicationContext())) {

            // orderId is appended without encoding.
            network.requestWithJsonObject(URLConstants.URL_PICKUP_DETAILS + "?type=orderDetail&order_id=" + orderId, responseListener, "otherData");
        } else {
            // When offline the dialog closes at once and the summary views keep their layout text,
            // but the next button still works from the intent values.
            Utils.dismisProgressDialog();
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.twoParameterEvent(Instructions_Activity.this, "button_name", "page_name",
                        "ready_to_sell", "instructions_page", "button_click");

                Intent i = new Intent(Instructions_Activity.this, Select_Payment_Method_Activity.class);
                i.putExtra("bank_ac", "" + pay_mode_bank);
                i.putExtra("upi_detail", "" + pay_mode_upi);
                i.putExtra("order_id", orderId);
                i.putExtra("final_amount", "" + finalAmount);
                i.putExtra("is_pickup_available", pickupAvailable);
                startActivity(i);
            }
        });
    }

    /**
     * Precondition: the intent must carry extras and a non-null "label_img", because contains() is
     * called on it. The "label_pdf" value is overwritten by the next line, so only "label_img"
     * decides what is shown.
     */
    private void getIntentValues() {

        pay_mode_bank = getIntent().getExtras().getString("bank_ac");

        pay_mode_upi = getIntent().getExtras().getString("upi_detail");
        finalAmount = getIntent().getExtras().getString("final_amount");
        orderId = getIntent().getExtras().getString("order_id");
        labelImageUrl = getIntent().getExtras().getString("label_pdf");
        labelImageUrl = getIntent().getExtras().getString("label_img");
        pickupAvailable = getIntent().getExtras().getBoolean("is_pickup_available");

        // The check looks for the substring anywhere in the URL: ".../label.png" goes to the
        // ImageView, and ".../label.pdf" goes to the WebView.
        if (labelImageUrl.contains("jpeg") || labelImageUrl.contains("png")) {
            labelImageView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            Picasso.with(getApplicationContext()).load(labelImageUrl).into(labelImageView);
        } else {
            labelImageView.setVisibility(View.GONE);
            // These WebView settings are applied only on this branch, before loadUrl, so they are
            // in place for the first page load.
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(labelImageUrl);
        }
    }

    private void initView() {
        nextButton = findViewById(R.id.button);
        labelImageView = findViewById(R.id.image_view);
        // howCalculateButton is only looked up here and is not used afterwards.
        TextView howCalculateButton = findViewById(R.id.how_caculate_btn);
        webView = findViewById(R.id.img_view);
    }

    /**
     * Handles the reply to the "otherData" request; both callbacks dismiss the dialog opened in
     * onCreate.
     */
    public final VolleyResponse responseListener = new VolleyResponse() {

        @Override
        public void onResponse(JSONObject response) {
            Utils.dismisProgressDialog();
        }

        @Override
        public void onResponse2(String tag, JSONObject response) {
            Utils.dismisProgressDialog();
            try {
                if (tag.equals("otherData")) {
                    // The views are filled only when msg is "data"; any other msg leaves the
                    // layout text as it is.
                    if (response.getString("msg").equals("data")) {

                        // The weight value is discarded, but getString still throws if "weight" is
                        // missing, which skips every view update below.
                        response.getString("weight");
                        totalBooks = response.getString("total_books");
                        totalMoney = response.getString("total_money");
                        sellId = response.getString("sell_id");
                        customerName = response.getString("customer_name");
                        shippingAddress = response.getString("shipping_address");


                        orderIdView.setText("OrderID: " + sellId);
                        // shipping_address is rendered as HTML, so markup such as line breaks in
                        // the server text is formatted rather than shown literally.
                        addressView.setText(Html.fromHtml("" + shippingAddress));
                        customerNameView.setText("" + customerName);
                        totalAmountView.setText("₹" + totalMoney);
                        totalBooksView.setText(totalBooks);
                    }
                }
            } catch (Exception e) {
                // Reached when a key is missing partway through, leaving the earlier values stored
                // but no view updated.
                Utils.dismisProgressDialog();
                e.printStackTrace();
            }
        }

    };

    /**
     * Up navigation simply closes the screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}
