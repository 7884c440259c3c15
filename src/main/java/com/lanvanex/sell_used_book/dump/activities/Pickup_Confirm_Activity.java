/*
 * Shows the confirmed pickup order from the intent extras and leads either to the shipping label
 * or back to the home screen. onCreate copies each extra into its TextView and keeps label_url in
 * labelUrl. The toolbar back, label and done controls all get a ClickDispatcher(this, 3), and
 * handleViewClick decides what to do by the clicked view's id.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;

/**
 * Confirmation of a scheduled pickup and its payout: the receipt that sellConfirm returned, the
 * shipping label when the order has one, and the way back home.
 */
public class Pickup_Confirm_Activity extends AppCompatActivity {
    /**
     * An empty value means there is no label; the label button is then hidden.
     */
    public String labelUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_confirm);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        TextView title = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton back = getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        title.setText("Order confirmed");
        back.setOnClickListener(new ClickDispatcher(this, 3));

        // Every extra except label_url is read without a default, so the concatenated lines show a
        // missing one as "null". The date line is trimmed, so an empty time_slot leaves no
        // trailing space.
        Bundle extras = getIntent().getExtras();
        labelUrl = extras.getString("label_url", "");
        ((TextView) findViewById(R.id.order_id_TV)).setText("OrderID: " + extras.getString("order_id"));
        ((TextView) findViewById(R.id.books_TV)).setText(extras.getString("total_books") + " Books");
        ((TextView) findViewById(R.id.amount_TV)).setText("Books value: ₹ " + extras.getString("total_money"));
        ((TextView) findViewById(R.id.benefit_TV)).setText("Benefit: ₹ " + extras.getString("benefit"));
        ((TextView) findViewById(R.id.final_amount_TV)).setText("You get: ₹ " + extras.getString("final_paid_amount"));
        ((TextView) findViewById(R.id.payment_mode_TV)).setText("Payment mode: " + extras.getString("payment_mode"));
        ((TextView) findViewById(R.id.pickup_date_TV)).setText((extras.getString("pickup_dtae") + " " + extras.getString("time_slot")).trim());
        ((TextView) findViewById(R.id.name_TV)).setText(extras.getString("customer_name"));
        ((TextView) findViewById(R.id.mobile_TV)).setText(extras.getString("customer_mobile"));
        ((TextView) findViewById(R.id.address_TV)).setText(extras.getString("address"));

        View labelButton = findViewById(R.id.label_btn);
        // Because the button is hidden when labelUrl is empty, the label branch of handleViewClick
        // can only be reached with a URL.
        labelButton.setVisibility(labelUrl.isEmpty() ? View.GONE : View.VISIBLE);
        labelButton.setOnClickListener(new ClickDispatcher(this, 3));
        findViewById(R.id.done_btn).setOnClickListener(new ClickDispatcher(this, 3));
    }

    /** The label opens in the app's web page screen; any other control goes back home. */
    public static void handleViewClick(Pickup_Confirm_Activity activity, View view) {
        // The label URL is passed to WebViewActivity as its "url" extra, and this screen stays on
        // the back stack.
        if (view.getId() == R.id.label_btn) {
            activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("url", activity.labelUrl));
            return;
        }
        EventUtil.twoParameterEvent(activity, "button_name", "page_name", "done", "pickup_confirm_page", "button_click");
        Intent intent = new Intent(activity, Home_Container_Activity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so back from home cannot
        // return to this order flow; finish then ends this screen too.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
