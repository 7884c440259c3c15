/*
 * Collects how a seller's books will be handed over and submits the sell order. onCreate binds the
 * views, resets the shared static selections and calls getPickupDetails, which loads prices,
 * offers and saved addresses through PickupViewModel and, for the default address, calls
 * checkPincode to offer pickup dates. The user then picks courier pickup (type "1") or self drop
 * at a hub (type "2"); for self drop, showPickupBottomSheet and showDateBottomSheet gather the hub
 * and date. Coupons arrive through add_coupon and change finalAmount. sellYourBooks sends
 * everything through SellPickupBook and opens either the payment screen or the weight screen.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvanex.sell_used_book.dump.Interface.AddCoupon;
import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.PickupViewModel;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.adapter.PickupDateAdapter;
import com.lanvanex.sell_used_book.dump.adapter.PickupHubAddressAdapter;
import com.lanvanex.sell_used_book.dump.adapter.Timing_Adapter;
import com.lanvanex.sell_used_book.dump.model.PickupAddressModel;
import com.lanvanex.sell_used_book.dump.model.PickupHubList;
import com.lanvanex.sell_used_book.dump.model.TimingBean;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.ConstantObserver;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Implements AddCoupon so that a chosen coupon arrives through add_coupon, and
 * PickupHubAddressAdapter.OnHubSelectedListener so that the hub sheet's adapter, which receives
 * this activity as its listener, can report a picked hub through onHubSelected.
 */
public class Add_Pick_Up_Details_Activity extends AppCompatActivity implements AddCoupon, PickupHubAddressAdapter.OnHubSelectedListener {
    /**
     * Set to the current instance in onCreate. Being static, it points at the most recently
     * created activity until another instance replaces it.
     */
    public static AddCoupon addCoupon;
    public List<TimingBean> timingBeanList = new ArrayList<>();
    public String noteMessage = "", mobileNumber = "";
    public String offerAvailable = "", serviceMessage = "", defaultAddress;
    public String lanvanexTitle,lanvanexSubtitle, selfDropTitleValue,selfDropSubtitleValue, pickupNote, benefitTitle, selfDropIconSide, selfDropIcon, lanvanexPickIcon;
    /**
     * Static, so these values outlive an activity instance; onCreate clears them before loading.
     * getPickupDetails fills selected_address and selected_address_id from the server's default
     * address, and sellYourBooks refuses to submit while selected_address_id is empty.
     */
    public static String selected_address = "", selected_address_id = "", selected_pincode = "", selected_Date = "";
    public String pickupCharge;
    public Button sellBookButton;
    public TextView pinDialogMessage;
    /**
     * finalAmount is the amount sent with the order. It is based on totalMoney for courier pickup
     * or on priceWithBenefit for self drop, plus the coupon price while a valid coupon is held.
     * For example, totalMoney 250 with a coupon of 20 gives 270.
     */
    public Double finalAmount = 0.00, totalMoney = 0.00;
    public static MaterialButton add_pick_up_address_btn;
    public EditText noteEditText, mobileEditText;
    public MaterialButton applyCouponButton;
    public BottomSheetDialog pickupHubSheet;
    public TextView calendarDateText, calendarDayText, removeCouponText, offerHeadingText, offerText,
            bcPickupTitle, bcPickupSubtitle, selfDropTitle, selfDropSubtitle, noteTextView, benefitHeadingText, benefitText, chargesText, totalChargeText, totalBookText, pickupChargesText, totalAmountText, itemsText, pickupHeadText;
    /**
     * An empty string means no coupon is held. The click handlers treat a coupon as applied only
     * when the price and name are non-empty and couponValid is true.
     */
    public static String selected_coupon_name = "", selected_coupon_id = "", selected_coupon_price = "", selected_coupon_endData = "", selected_coupon_minisell = "";
    public static String upi_detail = "", bank_ac = "";
    public int totalBooks, orderId;
    public LinearLayout dateLayout, customCalendarLayout, offerBottomLayout, pickupSelectionLayout, noteLayout, benefitLayoutBottom;

    public static Timing_Adapter timing_adapter;
    /**
     * Written by checkPincode from pincode_avail and read in sellYourBooks. When it is false, the
     * order goes to Weight_Activity instead of the payment screen.
     */
    public boolean pickupAvailable = true;

    /**
     * priceWithBenefit replaces totalMoney as the base amount when self drop is chosen.
     * benefitPrice is the extra shown in the benefit row, and that row appears only for self drop.
     */
    public Double priceWithBenefit = 0.00, benefitPrice = 0.00;
    public View offerLayoutTop, dividerOne, dividerTwo;
    public RadioButton bcPickupRadio, selfDropRadio;
    public ImageView bcPickupImage, dropImage, dropPickupImage;
    public RelativeLayout bcPickupLayout, selfDropLayout;
    public AppCompatImageButton calendarDateButton;
    public RecyclerView timeRecycler;
    private AlertDialog pinCheckDialog;
    public Button pinDialogClose;
    /**
     * At most one of these two flags is true after a pickup layout is tapped. onAddressEdit clears
     * both when the edited address offers hubs, so the user must pick again before sellYourBooks
     * will proceed.
     */
    public boolean bcPickupSelected = false;
    public boolean selfDropSelected = false;

    /**
     * Set by getEditedAddress when the selected address has ask_hub; onAddressEdit reads it and
     * clears it afterwards.
     */
    public boolean askHubRequired = false;
    // Set when the default address asks for a hub selection
    public boolean defaultAddressAskHub = false;
    /**
     * onAddressEdit does nothing unless this is true, and it sets it back to false after handling
     * the edit.
     */
    public static boolean isAddressEdited = false;
    /**
     * Rebuilt from the matching address's hub_list by showPickupBottomSheet and getEditedAddress,
     * and passed to PickupHubAddressAdapter.
     */
    public final ArrayList<PickupHubList> hubList = new ArrayList<>();
    /**
     * For self drop, sellYourBooks needs both this and selectedPickupId to be non-empty; courier
     * pickup and tapping the courier layout reset both to "".
     */
    public static String selectedPickupDate = "";
    public static String selectedPickupId = "";
    /**
     * One PickupAddressModel per entry of all_address, holding the id, ask_hub flag, date limit
     * and raw hub array that the hub sheet needs.
     */
    public final ArrayList<PickupAddressModel> addressList = new ArrayList<>();
    public PickupViewModel pickupViewModel;
    public boolean couponValid = false;
    /**
     * Defaults to "0" (no video asked); sellYourBooks overwrites the four values only when the
     * response carries a complete video_request object.
     */
    public String askVideoRequest = "0",videoIcon = "",videoSubtitle = "",videoTitle = "";

    public String orderIdentifier = "";
    /**
     * "1" means courier pickup, "2" means self drop and "" means nothing is chosen. The value is
     * sent as-is to SellPickupBook.
     */
    public static String selectedPickupType = "";
    /**
     * Becomes true once setCustomDate has filled the default date, so later checkPincode calls,
     * such as the one in onRestart, keep whatever date the user has set since.
     */
    public boolean customDateSet;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__pick__up__details_);
        add_pick_up_address_btn = findViewById(R.id.add_pick_up_address_btn);
        // initView must run before any listener or visibility call below, because it assigns every
        // view field that they use.
        initView();
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        TextView title = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton backButton = getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        // The view model must exist before getPickupDetails runs further down, since every server
        // call goes through it.
        pickupViewModel = ViewModelProviders.of(Add_Pick_Up_Details_Activity.this).get(PickupViewModel.class);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title.setText("Add pick up details");

        try {
            // If the intent has no extras, getExtras() returns null and the call throws; the catch
            // then leaves orderIdentifier empty, which is the value sent as the order id in later
            // requests.
            orderIdentifier = getIntent().getExtras().getString("orderId");
        } catch (Exception e) {
            orderIdentifier = "";
        }

        // Saves the current order id under the "moreInOrderId" preferences, or "" when none was
        // passed, so the stored value always matches this screen. The catch writes "" if anything
        // fails.
        try {
            SharedPreferences preferences;
            SharedPreferences.Editor editor;

            if (!orderIdentifier.isEmpty()) {
                preferences = getSharedPreferences("moreInOrderId", MODE_PRIVATE);
                editor = preferences.edit();
                editor.putString("orderId", orderIdentifier);
            } else {
                preferences = getSharedPreferences("moreInOrderId", MODE_PRIVATE);
                editor = preferences.edit();
                editor.putString("orderId", "");
            }
            editor.apply();

        } catch (Exception e) {
            SharedPreferences preferences = getSharedPreferences("moreInOrderId", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("orderId", "");
            editor.apply();
        }

        removeCouponText.setOnClickListener(new View.OnClickListener() {
            private double customPrice;

            @Override
            public void onClick(View v) {
                EventUtil.twoParameterEvent(Add_Pick_Up_Details_Activity.this, "button_name", "page_name",
                        "remove_coupon", "add_pick_up_details_page", "button_click");

                boolean isSelfDrop = selfDropSelected;
                selected_coupon_id = "";
                selected_coupon_name = "";
                selected_coupon_price = "";
                selected_coupon_endData = "";

                if (isSelfDrop) {
                    applyCouponButton.setText("Apply Offer");
                    customPrice = priceWithBenefit;

                    if (customPrice % 1 == 0) {
                        totalChargeText.setText("₹ " + String.format("%.0f", customPrice));
                        finalAmount = priceWithBenefit;
                        totalAmountText.setText("₹ " + String.format("%.0f", finalAmount));
                    } else {
                        totalChargeText.setText("₹ " + String.format("%.2f", customPrice));
                        finalAmount = priceWithBenefit;
                        totalAmountText.setText("₹ " + String.format("%.2f", finalAmount));
                    }

                    offerText.setText("Apply");
                    offerHeadingText.setText("Offers");
                    removeCouponText.setVisibility(View.GONE);
                } else {
                    applyCouponButton.setText("Apply Offer");
                    customPrice = totalMoney;

                    if (customPrice % 1 == 0) {
                        totalChargeText.setText("₹ " + String.format("%.0f", customPrice));
                        finalAmount = totalMoney;
                        totalAmountText.setText("₹ " + String.format("%.0f", finalAmount));
                    } else {
                        totalChargeText.setText("₹ " + String.format("%.2f", customPrice));
                        finalAmount = totalMoney;
                        totalAmountText.setText("₹ " + String.format("%.2f", finalAmount));
                    }

                    offerText.setText("Apply");
                    offerHeadingText.setText("Offers");
                    removeCouponText.setVisibility(View.GONE);
                }
            }
        });

        Utils.all_text_validation(noteEditText);
        // Publishes this instance through the static addCoupon field before any coupon screen is
        // opened from here.
        addCoupon = this;

        // The adapter holds the same timingBeanList that checkPincode clears and refills, so
        // checkPincode only needs to notify it. The list and custom calendar start hidden until a
        // pincode check shows one of them.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        timeRecycler.setLayoutManager(layoutManager);
        timing_adapter = new Timing_Adapter(getApplicationContext(), timingBeanList);
        timeRecycler.setAdapter(timing_adapter);
        timeRecycler.setVisibility(View.GONE);
        customCalendarLayout.setVisibility(View.GONE);
        // The static selections could still hold values from an earlier visit, so they are reset
        // before loading; selectedPosition -1 means no hub is highlighted.
        selected_address = "";
        selected_address_id = "";
        selected_pincode = "";
        selected_Date = "";
        selectedPickupDate = "";
        selectedPickupId = "";
        hubTitle = "";
        hubDistance = "";
        hubAddress = "";
        hubDate = "";
        selectedPosition = -1;

        // Called after the timing adapter is set up, because the response handler may call
        // checkPincode, which updates timing_adapter.
        getPickupDetails();

        removeCouponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeCoupon();
            }
        });

        add_pick_up_address_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventUtil.twoParameterEvent(Add_Pick_Up_Details_Activity.this, "button_name",
                        "page_name", "add_pick_up_address", "add_pick_up_details_page", "button_click");
                // Opens the address screen. When the user comes back, onRestart re-checks the
                // stored pincode.
                startActivity(new Intent(getApplicationContext(), Manage_Address_Activity.class)
                        .putExtra("from_profile", false)
                        .putExtra("from_page", true));
            }
        });

        applyCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.twoParameterEvent(Add_Pick_Up_Details_Activity.this, "button_name",
                        "page_name", "apply_coupon", "add_pick_up_details_page",
                        "button_click");
                startActivity(new Intent(getApplicationContext(), Apply_coupon_Activity.class));
            }
        });

        offerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Apply_coupon_Activity.class));
            }
        });

       if (sellBookButton!=null)
        {
            sellBookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Log event for button click
                    EventUtil.twoParameterEvent(Add_Pick_Up_Details_Activity.this, "button_name",
                            "page_name", "sell_my_books", "add_pick_up_details_page", "button_click");

                    // Clears any previously chosen payment method in
                    // Select_Payment_Method_Activity before a new order is submitted.
                    Select_Payment_Method_Activity.selected_payment_id = "0";

                    Log.d("selectedPickupDetails",
                            "selectedPickupType: " + selectedPickupType +
                                    " selectedPickupId: " + selectedPickupId +
                                    " selectedPickupDate: " + selectedPickupDate);

                    // Self drop is checked in a fixed order: a type must be set, then a hub
                    // (otherwise the hub sheet opens), then a date (otherwise the date sheet
                    // opens), and the type must be "2". For example, with a hub chosen but no
                    // date, only the date sheet opens and nothing is sent.
                    if (selfDropSelected) {
                        // Check required Self Drop params
                        if (selectedPickupType == null || selectedPickupType.isEmpty()) {
                            return;
                        }
                        if (selectedPickupId == null || selectedPickupId.isEmpty()) {
                            showPickupBottomSheet();
                            return;
                        }
                        if (selectedPickupDate == null || selectedPickupDate.isEmpty()) {
                            showDateBottomSheet();
                            return;
                        }

                        if (!selectedPickupType.equalsIgnoreCase("2")) {
                            return; // only allow type "2" (Self Drop)
                        }
                    } else {
                        // Courier pickup needs bcPickupSelected; getPickupDetails sets it when the
                        // default address does not ask for a hub. Any hub id and date left over
                        // are cleared so they are not sent with type "1".
                        if (!bcPickupSelected) {
                            Toast.makeText(Add_Pick_Up_Details_Activity.this,
                                    "Please select any pickup type",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Clear self-drop extras
                        selectedPickupType = "1";     // Book Pick Up
                        selectedPickupDate = "";
                        selectedPickupId = "";
                    }

                    sellYourBooks();
                }
            });
        }


        // Only the custom calendar row, used when the server offers one date or none, opens this
        // picker. A date picked here overwrites selected_Date.
        calendarDateButton.setOnClickListener(v -> openDateSelectPopop());

        // Select Lanvanex Pickup
        if (bcPickupLayout != null) {
            // Switching to courier pickup recomputes the total from totalMoney. A valid coupon is
            // kept and added back; otherwise all coupon fields are cleared.
            bcPickupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bcPickupSelected = true;
                    selfDropSelected = false;

                    if (selfDropRadio != null) selfDropRadio.setChecked(false);
                    if (bcPickupRadio != null) bcPickupRadio.setChecked(true);

                    if (selfDropTitle != null) selfDropTitle.setText(selfDropTitleValue != null ? selfDropTitleValue : "");
                    if (selfDropSubtitle != null) selfDropSubtitle.setText(selfDropSubtitleValue != null ? selfDropSubtitleValue : "");
                    if (bcPickupTitle != null) bcPickupTitle.setText(lanvanexTitle != null ? lanvanexTitle : "");
                    if (bcPickupSubtitle != null) bcPickupSubtitle.setText(lanvanexSubtitle != null ? lanvanexSubtitle : "");

                    if (!selected_coupon_price.isEmpty() && !selected_coupon_name.isEmpty() && couponValid) {
                        // With totalMoney 300 and a coupon price of "15", the total becomes 315
                        // and shows as "₹ 315". A price of "15.5" gives 315.5, shown with two
                        // decimals as "₹ 315.50".
                        finalAmount = totalMoney + Double.parseDouble(selected_coupon_price);

                        if (finalAmount % 1 == 0) {
                            totalChargeText.setText("₹ " + String.format("%.0f", finalAmount));
                            totalAmountText.setText("₹ " + String.format("%.0f", finalAmount));
                        } else {
                            totalChargeText.setText("₹ " + String.format("%.2f", finalAmount));
                            totalAmountText.setText("₹ " + String.format("%.2f", finalAmount));
                        }

                        offerText.setText("+ ₹ " + selected_coupon_price);
                        offerHeadingText.setText(selected_coupon_name + " applied");
                        removeCouponText.setVisibility(View.VISIBLE);
                    } else {
                        selected_coupon_id = selected_coupon_name = selected_coupon_price = selected_coupon_endData = "";
                        applyCouponButton.setText("Apply Offer");
                        finalAmount = totalMoney;

                        if (finalAmount % 1 == 0) {
                            totalChargeText.setText("₹ " + String.format("%.0f", finalAmount));
                            totalAmountText.setText("₹ " + String.format("%.0f", finalAmount));
                        } else {
                            totalChargeText.setText("₹ " + String.format("%.2f", finalAmount));
                            totalAmountText.setText("₹ " + String.format("%.2f", finalAmount));
                        }

                        offerText.setText("Apply");
                        offerHeadingText.setText("Offers");
                        removeCouponText.setVisibility(View.GONE);
                    }

                    // Clears any hub and date chosen under self drop, so reopening self drop
                    // starts without a highlighted hub and the courier order carries no hub data.
                    selectedPosition = -1;
                    selectedPickupType = "1";
                    selectedPickupDate = "";
                    selectedPickupId = "";

                    // The benefit row belongs to self drop, so it is hidden here.
                    benefitLayoutBottom.setVisibility(View.GONE);
                }
            });
        }


     if (selfDropLayout!=null)
    {
        // Select Self Drop
        selfDropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("selected_address_id_after_edit", Add_Pick_Up_Details_Activity.selected_address_id);
                bcPickupSelected = false;
                selfDropSelected = true;

                if (selfDropRadio != null) selfDropRadio.setChecked(true);
                if (bcPickupRadio != null) bcPickupRadio.setChecked(false);

                selectedPickupType = "2";

                if (!selected_coupon_price.isEmpty() && !selected_coupon_name.isEmpty() && couponValid) {
                    // With priceWithBenefit 280 and a coupon price of "20", the total shown is "₹
                    // 300".
                    finalAmount = priceWithBenefit + Double.parseDouble(selected_coupon_price);

                    if (finalAmount % 1 == 0) {
                        totalChargeText.setText("₹ " + String.format("%.0f", finalAmount));
                        totalAmountText.setText("₹ " + String.format("%.0f", finalAmount));
                    } else {
                        totalChargeText.setText("₹ " + String.format("%.2f", finalAmount));
                        totalAmountText.setText("₹ " + String.format("%.2f", finalAmount));
                    }

                    offerText.setText("+ ₹ " + selected_coupon_price);
                    offerHeadingText.setText(selected_coupon_name + " applied");
                    removeCouponText.setVisibility(View.VISIBLE);
                } else {
                    selected_coupon_id = selected_coupon_name = selected_coupon_price = selected_coupon_endData = "";
                    applyCouponButton.setText("Apply Offer");
                    finalAmount = priceWithBenefit;

                    if (finalAmount % 1 == 0) {
                        totalChargeText.setText("₹ " + String.format("%.0f", finalAmount));
                        totalAmountText.setText("₹ " + String.format("%.0f", finalAmount));
                    } else {
                        totalChargeText.setText("₹ " + String.format("%.2f", finalAmount));
                        totalAmountText.setText("₹ " + String.format("%.2f", finalAmount));
                    }

                    offerText.setText("Apply");
                    offerHeadingText.setText("Offers");
                    removeCouponText.setVisibility(View.GONE);
                }

                // The benefit row appears only when benefitPrice is non-zero and a benefit title
                // exists. For example, 12.5 shows "₹ 12.50" and 12 shows "₹ 12".
                if (benefitPrice != 0) {
                    if (!benefitTitle.isEmpty()) {
                        benefitLayoutBottom.setVisibility(View.VISIBLE);
                        benefitHeadingText.setText(benefitTitle);
                        if (benefitPrice % 1 == 0) {
                            benefitText.setText("₹ " + String.format("%.0f", benefitPrice));
                        } else {
                            benefitText.setText("₹ " + String.format("%.2f", benefitPrice));
                        }
                    }
                } else {
                    benefitLayoutBottom.setVisibility(View.GONE);
                }

                // Open bottom sheet only for Self Drop
                showPickupBottomSheet();
                Log.d("address_id",  "id: " + selectedPickupDate);
            }
        });
    }


        // A change reported by ConstantObserver (an address was edited or selected) goes to the
        // Add_Pick_Up_Details_Activity$11 listener, which resets the pickup options on the UI thread.
        ConstantObserver.getInstance().addOnChangeListener(new Add_Pick_Up_Details_Activity$11(this));
    }


    private void getPickupDetails() {
        // Without an internet connection nothing is requested and no message is shown. The
        // progress dialog is dismissed when a response arrives, including unsuccessful ones, which
        // are otherwise ignored.
        if (Utils.isInternetAvailable(Add_Pick_Up_Details_Activity.this)) {
            Utils.showProgressDialog(Add_Pick_Up_Details_Activity.this, false);
            pickupViewModel.PickupDetail(orderIdentifier).observe(this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> responseBodyResponse) {
                    Utils.dismisProgressDialog();
                    if (responseBodyResponse != null && responseBodyResponse.isSuccessful()) {
                        try {
                            ResponseBody body = responseBodyResponse.body();
                            // An empty body ends handling here, leaving the screen in its initial
                            // state.
                            if (body == null) return;

                            String res = body.string();
                            JSONObject jsonObject = new JSONObject(res);
                            Log.d("PickupDetailsJson", jsonObject.toString());

                            // Only msg "success" fills the screen. Any other msg is shown as a
                            // toast and the activity finishes.
                            if (jsonObject.has("msg") && jsonObject.getString("msg").equals("success")) {
                                offerAvailable = jsonObject.optString("offer_avail", "0");

                                // offer_avail "0" hides every offer control, so a coupon cannot be
                                // opened from this screen; any other value leaves them as laid
                                // out.
                                if (offerAvailable.equals("0")) {
                                    offerBottomLayout.setVisibility(View.GONE);
                                    offerLayoutTop.setVisibility(View.GONE);
                                    applyCouponButton.setVisibility(View.GONE);
                                }

                                totalBooks = jsonObject.optInt("total_books", 0);
                                pickupCharge = jsonObject.optString("pickup_charge", "0");
                                String date = jsonObject.optString("date", "");

                                // The literal string "null" marks a missing default address; the
                                // opt default is the same string, so an absent key and an explicit
                                // "null" are handled alike.
                                defaultAddress = jsonObject.optString("default_address", "null");
                                orderId = jsonObject.optInt("order_id", 0);

                                bank_ac = jsonObject.optString("bank_account", "");
                                upi_detail = jsonObject.optString("upi_detail", "");

                                String pickupIcon = jsonObject.optString("pickup_icon", "");
                                lanvanexTitle = jsonObject.optString("lanvanex_title", "");
                                lanvanexSubtitle = jsonObject.optString("lanvanex_subtitle", "");

                                selfDropTitleValue = jsonObject.optString("self_drop_title", "");
                                selfDropSubtitleValue = jsonObject.optString("self_drop_subtitle", "");
                                pickupNote = jsonObject.optString("note", "");

                                Double originalPrice = jsonObject.optDouble("original_price", 0.0);
                                priceWithBenefit = jsonObject.optDouble("price_with_benifit", 0.0);
                                benefitPrice = jsonObject.optDouble("benifit_price", 0.0);
                                benefitTitle = jsonObject.optString("benifit_title", "");
                                lanvanexPickIcon = jsonObject.optString("lanvanex_pick_icon", "");
                                selfDropIconSide = jsonObject.optString("self_drop_icon_side", "");
                                selfDropIcon = jsonObject.optString("self_drop_icon", "");

                                String pickupHeading = jsonObject.optString("pickup_heading", "");

                                // All three icons and the heading are applied only when
                                // self_drop_icon is present. With it absent, none are loaded, not
                                // even lanvanex_pick_icon.
                                if (!selfDropIcon.isEmpty()) {
                                    Glide.with(Add_Pick_Up_Details_Activity.this).load(lanvanexPickIcon).into(bcPickupImage);
                                    Glide.with(Add_Pick_Up_Details_Activity.this).load(selfDropIconSide).into(dropImage);
                                    Glide.with(Add_Pick_Up_Details_Activity.this).load(selfDropIcon).into(dropPickupImage);
                                    pickupHeadText.setText(pickupHeading);
                                }

                                if (!pickupNote.isEmpty()) {
                                    noteLayout.setVisibility(View.VISIBLE);
                                    noteTextView.setText(pickupNote);
                                } else {
                                    noteLayout.setVisibility(View.GONE);
                                }

                                // Each title/subtitle pair is handled the same way: an empty
                                // subtitle hides its view. An empty self drop title hides the
                                // whole pickup-type selection, though the address loop below may
                                // show it again.
                                if (!lanvanexTitle.isEmpty()) {
                                    bcPickupTitle.setText(lanvanexTitle);
                                    if (!lanvanexSubtitle.isEmpty())
                                        bcPickupSubtitle.setText(lanvanexSubtitle);
                                    else bcPickupSubtitle.setVisibility(View.GONE);
                                }

                                if (!selfDropTitleValue.isEmpty()) {
                                    selfDropTitle.setText(selfDropTitleValue);
                                    if (!selfDropSubtitleValue.isEmpty())
                                        selfDropSubtitle.setText(selfDropSubtitleValue);
                                    else selfDropSubtitle.setVisibility(View.GONE);
                                } else {
                                    pickupSelectionLayout.setVisibility(View.GONE);
                                }

                                if (!defaultAddress.equals("null")) {
                                    selected_address = defaultAddress;
                                    // selected_address_id is set before the address loop, because
                                    // checkPincode sends it along with the pincode of the default
                                    // address.
                                    selected_address_id = jsonObject.optString("address_id", "");
                                    add_pick_up_address_btn.setText(defaultAddress);
                                }

                                // The labels show total_money as the server sent it, while
                                // finalAmount keeps the parsed double for later arithmetic and
                                // submission.
                                totalMoney = jsonObject.optDouble("total_money", 0.0);
                                finalAmount = totalMoney;

                                itemsText.setText("Items (" + totalBooks + ")");
                                totalBookText.setText("Total Books : " + totalBooks);
                                chargesText.setText("₹ " + jsonObject.optString("total_money", "0"));
                                totalChargeText.setText("₹ " + jsonObject.optString("total_money", "0"));
                                totalAmountText.setText("₹ " + jsonObject.optString("total_money", "0"));

                                // A pickup charge of "0" leaves the pickup charge label as laid
                                // out; any other value is shown and turned black.
                                if (!pickupCharge.equals("0")) {
                                    pickupChargesText.setText("₹ " + pickupCharge);
                                    pickupChargesText.setTextColor(getColor(R.color.black));
                                }

                                JSONArray allAddresses = jsonObject.optJSONArray("all_address");
                                // Every address becomes a PickupAddressModel for the hub sheet.
                                // Only the address with default_address "1" gets a pincode check,
                                // and its ask_hub decides whether the pickup-type selection is
                                // shown.
                                if (allAddresses != null && allAddresses.length() >= 1) {
                                    for (int i = 0; i < allAddresses.length(); i++) {
                                        JSONObject addressObj = allAddresses.optJSONObject(i);
                                        if (addressObj != null) {
                                            String addressId = addressObj.optString("id", "");
                                            boolean askHub = addressObj.optBoolean("ask_hub", false);
                                            JSONArray hubArray = addressObj.optJSONArray("hub_list");
                                            int dateLimit = addressObj.optInt("hub_pickup_date_limit", 0);

                                            String name = addressObj.optString("name", "");
                                            String fullAddress = addressObj.optString("full_address", "");
                                            String line1 = addressObj.optString("address_line1", "");
                                            String line2 = addressObj.optString("address_line2", "");
                                            String landmark = addressObj.optString("landmark", "");
                                            String pincode = addressObj.optString("pincode", "");
                                            String alert = addressObj.optString("alert", "");
                                            String city = addressObj.optString("city", "");
                                            String state = addressObj.optString("state", "");
                                            String phone = addressObj.optString("phone", "");
                                            String isDefault = addressObj.optString("default_address", "0");
                                            String type = addressObj.optString("type", "");
                                            String lat = addressObj.optString("latitude", "");
                                            String lon = addressObj.optString("longitude", "");
                                            String eta = addressObj.optString("eta_date", "");

                                            PickupAddressModel model = new PickupAddressModel(addressId, askHub, dateLimit, hubArray);
                                            addressList.add(model);

                                            if (isDefault.equals("1")) {
                                                selected_pincode = pincode;
                                                // Starts the pincode check for the default address.
                                                // The dates or the not-available state come from
                                                // that call's response, not from this loop.
                                                checkPincode(pincode);

                                                if (askHub) {
                                                    pickupSelectionLayout.setVisibility(View.VISIBLE);
                                                    defaultAddressAskHub = askHub;
                                                } else {
                                                    pickupSelectionLayout.setVisibility(View.GONE);
                                                }
                                            } else {
                                                // For each non-default address, the date rows are
                                                // hidden and selected_Date is cleared.
                                                pickupAvailable = true;
                                                dividerOne.setVisibility(View.GONE);
                                                dividerTwo.setVisibility(View.GONE);
                                                dateLayout.setVisibility(View.GONE);
                                                timeRecycler.setVisibility(View.GONE);
                                                customCalendarLayout.setVisibility(View.GONE);
                                                selected_Date = "";
                                            }
                                        }
                                    }

                                    // When the default address does not ask for a hub, courier
                                    // pickup is preselected with type "1", so the user can submit
                                    // without tapping a pickup type.
                                    if (!defaultAddressAskHub) {
                                        pickupSelectionLayout.setVisibility(View.GONE);
                                        selectedPickupType = "1";
                                        selectedPickupDate = "";
                                        selectedPickupId = "";
                                        bcPickupSelected = true;
                                        selfDropSelected = false;
                                    } else {
                                        pickupSelectionLayout.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Without any saved address, the date rows stay hidden and
                                    // pickup counts as available; sellYourBooks will then ask for
                                    // an address.
                                    pickupAvailable = true;
                                    dividerOne.setVisibility(View.GONE);
                                    dividerTwo.setVisibility(View.GONE);
                                    dateLayout.setVisibility(View.GONE);
                                    timeRecycler.setVisibility(View.GONE);
                                    customCalendarLayout.setVisibility(View.GONE);
                                }

                            } else {
                                Toast.makeText(Add_Pick_Up_Details_Activity.this, jsonObject.optString("msg", "Error"), Toast.LENGTH_SHORT).show();
                                finish();
                            }

                        } catch (IOException | JSONException e) {
                            // A body that cannot be read or parsed closes the screen after a
                            // toast.
                            Toast.makeText(Add_Pick_Up_Details_Activity.this, "Error", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onHubSelected(String title, String address, String distance) {
        // Receives the hub picked in the sheet. Its title and address replace the self drop
        // labels, and all three values are stored in the static hub fields. A null value is logged
        // and replaced by a placeholder text; a null distance is stored as a placeholder but never
        // displayed.
        if (title != null && address != null && distance != null) {
            selfDropTitle.setText(title);
            selfDropSubtitle.setText(address);
            hubTitle = title;
            hubAddress = address;
            hubDistance = distance;
        } else {
            if (title == null) {
                Log.d("hubDetails", "Title is null");
                selfDropTitle.setText("No title provided");
                hubTitle = "No title provided";
            } else {
                selfDropTitle.setText(title);
                hubTitle = title;
            }
            if (address == null) {
                Log.d("hubDetails", "Address is null");
                selfDropSubtitle.setText("No address provided");
                hubAddress = "No address provided";
            } else {
                selfDropSubtitle.setText(address);
                hubAddress = address;
            }
            if (distance == null) {
                Log.d("hubDetails", "Distance is null");
                hubDistance = "No distance provided";
            } else {
                hubDistance = distance;
            }
        }
        Log.d("hubDetails", hubTitle + " : " + hubAddress + " : " + hubDistance);
    }


    private void checkPincode(String pinNumber) {
        // Asks the server whether pickup works at this pincode for selected_address_id.
        // pincode_avail "1" shows dates, "2" hides them, and "3" also shows the service dialog.
        // Any other value returns without changing anything, and so does an unsuccessful response.
        if (Utils.isInternetAvailable(this)) {
            pickupViewModel.CheckPincode(pinNumber, selected_address_id).observe(this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> responseBodyResponse) {
                    if (responseBodyResponse != null) {
                        if (responseBodyResponse.isSuccessful()) {
                            try {
                                // Requires a successful body and a "pincode_avail" key. A missing
                                // key or unreadable body is ignored, as an unsuccessful response is.
                                String res = responseBodyResponse.body().string();
                                Log.d("pincodevaial", res);
                                JSONObject jsonObject = new JSONObject(res);
                                String pincodeAvailable = jsonObject.getString("pincode_avail");
                                // For "1", a pickup_date_list with more than one entry fills the
                                // timing list (pickup_date as interval, show_pickup_date as
                                // label). Otherwise the custom calendar is shown with tomorrow as
                                // the default date. For example, three entries make three
                                // TimingBeans and show the list.
                                boolean pin_avail = pincodeAvailable.equals("1");
                                if (pin_avail) {
                                    pickupAvailable = true;
                                    dateLayout.setVisibility(View.VISIBLE);
                                    dividerOne.setVisibility(View.VISIBLE);
                                    dividerTwo.setVisibility(View.VISIBLE);
                                    timingBeanList.clear();
                                    if (jsonObject.getJSONArray("pickup_date_list").length() > 1) {
                                        customCalendarLayout.setVisibility(View.GONE);
                                        timeRecycler.setVisibility(View.VISIBLE);
                                        // The array is read again from the JSON on each pass, and
                                        // the adapter is notified after every item; the notify
                                        // after the branch covers the calendar case.
                                        for (int i = 0; i < jsonObject.getJSONArray("pickup_date_list").length(); i++) {
                                            JSONObject json = jsonObject.getJSONArray("pickup_date_list").getJSONObject(i);
                                            TimingBean timingBean = new TimingBean();
                                            timingBean.setInterval(json.getString("pickup_date"));
                                            timingBean.setTime(json.getString("show_pickup_date"));
                                            timingBeanList.add(timingBean);
                                            timing_adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // setCustomDate runs only on the first check. A later
                                        // check keeps the date the user picked in the calendar
                                        // instead of resetting it to tomorrow.
                                        if (!customDateSet) {
                                           setCustomDate();
                                        }
                                        customCalendarLayout.setVisibility(View.VISIBLE);
                                        timeRecycler.setVisibility(View.GONE);
                                    }
                                    timing_adapter.notifyDataSetChanged();
                                } else {
                                    if (pincodeAvailable.equals("2")) {
                                        // Setting pickupAvailable to false also sends
                                        // sellYourBooks to Weight_Activity after a successful
                                        // order.
                                        pickupAvailable = false;
                                        dividerOne.setVisibility(View.GONE);
                                        dividerTwo.setVisibility(View.GONE);
                                        dateLayout.setVisibility(View.GONE);
                                        timeRecycler.setVisibility(View.GONE);
                                        customCalendarLayout.setVisibility(View.GONE);
                                    } else if (pincodeAvailable.equals("3")) {
                                        // Without msg, the last stored serviceMessage is reused,
                                        // which starts as "", so the dialog may show only the
                                        // "Contact" link.
                                        if (jsonObject.has("msg")) {
                                            serviceMessage = jsonObject.getString("msg");
                                        }
                                        serviceNotAvailDialog(serviceMessage);
                                        pickupAvailable = false;
                                        dividerOne.setVisibility(View.GONE);
                                        dividerTwo.setVisibility(View.GONE);
                                        dateLayout.setVisibility(View.GONE);
                                        timeRecycler.setVisibility(View.GONE);
                                        customCalendarLayout.setVisibility(View.GONE);
                                    } else {
                                        return;
                                    }
                                    // Reached only for "2" and "3": any earlier date is dropped
                                    // because no pickup date applies.
                                    selected_Date = "";
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        } else {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
        }
    }

    private void sellYourBooks() {
        // Validates the address, then the phone number, then the note field and connection, in
        // that order. Each failure shows a toast, except the last, which returns silently. On
        // success it submits the order and routes to the next screen.
        Log.d("selectedPickupDetails",
                "selectedPickupType: " + selectedPickupType +
                        " selectedPickupId: " + selectedPickupId +
                        " selectedPickupDate: " + selectedPickupDate);

        // Both inputs are read here, before the checks, so a note typed after an earlier failed
        // attempt is picked up.
        mobileNumber = mobileEditText.getText().toString();
        noteMessage = noteEditText.getText().toString();

        // Address check
        if (selected_address_id.equals("") || selected_address_id.equals(null) || selected_address_id.equals(" ")) {
            Toast.makeText(getApplicationContext(), "Please Add Pickup Address", Toast.LENGTH_SHORT).show();
            return;
        }

        // Phone check
        if (mobileNumber.equals("") || mobileNumber.equals(null) || mobileNumber.equals(" ")) {
            Toast.makeText(getApplicationContext(), "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();
            return;
        }

        // Requires ten digits starting with 6–9 after trimming. The length test runs on the
        // untrimmed text: "9876543210" passes, "5876543210" fails, and " 987654321" passes the
        // length test but fails the pattern.
        if (mobileNumber.length() < 10 || !mobileNumber.trim().matches("^[6-9]\\d{9}$")) {
            Toast.makeText(getApplicationContext(), "Please Enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
            return;
        }

        // If the note field has an error or there is no connection, nothing is sent and no message
        // is shown.
        if (!Utils.isHasError(noteEditText) && Utils.isInternetAvailable(Add_Pick_Up_Details_Activity.this)) {
            Utils.showProgressDialog(Add_Pick_Up_Details_Activity.this, false);


            // Sends the address, the date (from the timing list or calendar), the pincode, the
            // note, the phone, the coupon id, finalAmount as a string, the book count and the
            // pickup type with its hub id and hub date. For courier pickup the last two are empty.
            pickupViewModel.SellPickupBook(orderIdentifier, selected_address_id, "", selected_Date, selected_pincode,
                    noteMessage, mobileNumber, selected_coupon_id, String.valueOf(finalAmount),
                    totalBooks+"", selectedPickupType, selectedPickupId, selectedPickupDate).observe(Add_Pick_Up_Details_Activity.this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> responseBodyResponse) {
                    Utils.dismisProgressDialog();
                    if (responseBodyResponse != null && responseBodyResponse.isSuccessful()) {
                        try {
                            String response = responseBodyResponse.body().string();
                            JSONObject object = new JSONObject(response);
                            Log.d("Add_pickup_details_response", object.toString());

                            try {
                                // The video_request object and all four of its keys must be
                                // present. Otherwise the values from before (no video asked at
                                // first) are kept.
                                JSONObject videoRequest = object.getJSONObject("video_request");
                                askVideoRequest =videoRequest.getString("ask_video_request");
                                videoSubtitle = videoRequest.getString("video_sub_title");
                                videoTitle = videoRequest.getString("video_title");
                                videoIcon = videoRequest.getString("video_icon");
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // A msg other than "success" shows nothing; the progress dialog is
                            // already dismissed, so the user stays on this screen.
                            if (object.has("msg") && object.getString("msg").equals("success")) {
                                Intent intent;
                                // The payment screen opens only when pickup is available and no
                                // video is requested. For example, pincode_avail "2" or
                                // ask_video_request "1" sends the user to Weight_Activity with the
                                // book count and video texts.
                                if (pickupAvailable && askVideoRequest.equals("0")) {
                                    intent = new Intent(Add_Pick_Up_Details_Activity.this,
                                            Select_Payment_Method_Activity.class);
                                    intent.putExtra("bank_ac", "" + bank_ac);
                                    intent.putExtra("upi_detail", "" + upi_detail);
                                    intent.putExtra("order_id", "" + orderId);
                                    intent.putExtra("final_amount", String.valueOf(finalAmount));
                                    intent.putExtra("is_pickup_available", pickupAvailable);

                                } else {

                                    intent = new Intent(Add_Pick_Up_Details_Activity.this,
                                            Weight_Activity.class);
                                    intent.putExtra("bank_ac", "" + bank_ac);
                                    intent.putExtra("upi_detail", "" + upi_detail);
                                    intent.putExtra("order_id", "" + orderId);
                                    intent.putExtra("final_amount", String.valueOf(finalAmount));
                                    intent.putExtra("is_pickup_available", pickupAvailable);
                                    intent.putExtra("total_books", String.valueOf(totalBooks));
                                    intent.putExtra("video_title",videoTitle);
                                    intent.putExtra("video_subtitle", videoSubtitle);
                                    intent.putExtra("video_icon", videoIcon);
                                    intent.putExtra("ask_video_req", askVideoRequest);
                                }
                                startActivity(intent);

                            }
                        } catch (IOException | JSONException e) {
                            Toast.makeText(Add_Pick_Up_Details_Activity.this, "Error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    private void initView() {
        // Binds every view field by id. onCreate calls this before using any field, so a new view
        // field must be assigned here.
        dividerOne = findViewById(R.id.view1);
        dividerTwo = findViewById(R.id.view2);
        noteEditText = findViewById(R.id.note_ET);
        mobileEditText = findViewById(R.id.mobile_ET);
        dateLayout = findViewById(R.id.date_lyout);
        sellBookButton = findViewById(R.id.sell_book_btn);
        offerHeadingText = findViewById(R.id.offer_heading_TV);
        offerText = findViewById(R.id.offer_TV);
        applyCouponButton = findViewById(R.id.apply_coupon_btn);

        timeRecycler = findViewById(R.id.recycler_view_time);

        LinearLayout pickupConditionLayout = findViewById(R.id.pickup_condition_ly);
        pickupSelectionLayout = findViewById(R.id.pickup_selection_layout);
        bcPickupLayout = findViewById(R.id.bc_pickup_rly);
        selfDropLayout = findViewById(R.id.self_drop_rly);

        bcPickupImage = findViewById(R.id.bc_pickup_imgv);
        bcPickupRadio = findViewById(R.id.bc_pickup_radio_btn);
        selfDropRadio = findViewById(R.id.self_drop_radio_btn);
        bcPickupTitle = findViewById(R.id.bc_pickup_txtv);
        bcPickupSubtitle = findViewById(R.id.bc_pickup_desc_txtv);
        selfDropTitle = findViewById(R.id.self_drop_txtv);
        selfDropSubtitle = findViewById(R.id.self_drop_desc_txtv);

        noteLayout = findViewById(R.id.note_ly);
        noteTextView = findViewById(R.id.note_TV);

        benefitLayoutBottom = findViewById(R.id.benefit_Layout_Bottom);
        benefitHeadingText = findViewById(R.id.benefit_heading_TV);
        benefitText = findViewById(R.id.benefit_TV);

        dropImage = findViewById(R.id.drop_imgv);
        pickupHeadText = findViewById(R.id.pickup_head_txt);
        dropPickupImage = findViewById(R.id.drop_pickup_imgv);

        removeCouponText = findViewById(R.id.remove_heading_TV);
        chargesText = findViewById(R.id.charges_TV);
        totalChargeText = findViewById(R.id.total_charge_TV);
        totalBookText = findViewById(R.id.total_book_TV);
        pickupChargesText = findViewById(R.id.pickup_charges_TV);
        TextView bonusText = findViewById(R.id.bonus_TV);
        totalAmountText = findViewById(R.id.total_amt_TV);
        itemsText = findViewById(R.id.item_TV);
        selected_coupon_id = "";
        offerBottomLayout = findViewById(R.id.offer_Layout_Bottom);
        offerLayoutTop = findViewById(R.id.offer_Layout_Top);
        TextView pickupExpDate = findViewById(R.id.pick_up_expDate);

        calendarDateButton = findViewById(R.id.cDate_Btn);
        calendarDateText = findViewById(R.id.cdate_Tv);
        calendarDayText = findViewById(R.id.cdy_TV);
        customCalendarLayout = findViewById(R.id.customCalenderLayout);
    }



    private void serviceNotAvailDialog(String message) {
        // Builds the not-serviceable dialog: the message is followed by a "Contact" link, and the
        // Close button dismisses the dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(Add_Pick_Up_Details_Activity.this).inflate(R.layout.dialog_pincode_alert, null, false);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        pinCheckDialog = dialogBuilder.create();
        pinCheckDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pinDialogMessage = view.findViewById(R.id.pin_dialog_message_View);
        pinDialogClose = view.findViewById(R.id.pin_dialog_Close);

        String clickableText = "Contact";
        // The link covers exactly the appended word. With a message of length 17, the span runs
        // from 17 to 24.
        String messageWithContact = message + clickableText;

        SpannableString spannableString = new SpannableString(messageWithContact);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(@NonNull View widget) {
                // Handle the click event for the clickable part of the string here
                try {
                    // Acts only when the value stored under that key is longer than 8 characters.
                    // It then opens a chat URL built from that value with ACTION_VIEW and
                    // dismisses the dialog. Any exception, for example a missing value or no app
                    // to handle the URL, is swallowed.
                    if (MyApplication.mSp.getKey("1234567890").length() > 8) {
                        String url = "https://api.whatsapp.com/send?phone=+91" + MyApplication.mSp.getKey("1234567890").trim();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                        pinCheckDialog.dismiss();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false); // Remove the underline
                // Drops the default underline and tints the link with the theme colour.
                ds.setColor(getResources().getColor(R.color.theme_sky)); // Set the color for the clickable part
            }
        };

        spannableString.setSpan(clickableSpan, message.length(), message.length() + clickableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        pinDialogMessage.setText(spannableString);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps inside the TextView.
        pinDialogMessage.setMovementMethod(LinkMovementMethod.getInstance());

        pinDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pinCheckDialog.dismiss();
            }
        });

        pinCheckDialog.show();
    }


    private void openDateSelectPopop() {
        // Set default date properly
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 0);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Format the selected date
                        String selectedDateString = dayOfMonth + "/" + (month + 1) + "/" + year;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Date selectedDate = null;

                        try {
                            selectedDate = sdf.parse(selectedDateString);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Get day of week and formatted date
                        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
                        String dayOfWeek = dayFormat.format(selectedDate);
                        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
                        String monthName = monthFormat.format(selectedDate);

                        String formattedDate = dayOfMonth + " " + monthName + " " + year;

                        // Update UI
                        calendarDayText.setText(dayOfWeek);
                        calendarDateText.setText(formattedDate);
                        // Stored as year-month-day without zero padding: day 7 of month 3 becomes
                        // "...-3-7", whereas setCustomDate writes "...-03-07".
                        selected_Date = year + "-" + (month + 1) + "-" + dayOfMonth;
                    }
                },
                year,
                month,
                day
        );

        // Set min and max date
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS); // Start from tomorrow

        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.MONTH, 1); // Max 1 month from today
        datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());

        // Background styling
        datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datePickerDialog.show();
    }



    @Override
    public void add_coupon(Context context, String coupon_id, String coupon_price, String coupon_name, String coupon_endData, String coupon_minisell) {
        selected_coupon_name = coupon_name;
        selected_coupon_id = coupon_id;
        selected_coupon_price = coupon_price;
        selected_coupon_endData = coupon_endData;
        selected_coupon_minisell = coupon_minisell;
        double minimumSelling = Double.parseDouble(coupon_minisell);

        // The minimum is compared against totalMoney for both pickup types. For example, a minimum
        // of 500 rejects the coupon when totalMoney is 450, while totalMoney 600 with a price of
        // 25 shows "₹ 625".
        if (minimumSelling <= totalMoney) {
            boolean isSelfDrop = selfDropSelected;

            couponValid = true; // Mark coupon as valid

            if (isSelfDrop) {
                // ---------- SELF DROP ----------
                applyCouponButton.setText(coupon_name);
                // For self drop the coupon price is added to priceWithBenefit instead: 280 + 25
                // gives 305.
                finalAmount = priceWithBenefit + Double.parseDouble(coupon_price);

                if (finalAmount % 1 == 0) {
                    totalChargeText.setText("₹ " + String.format("%.0f", finalAmount));
                    totalAmountText.setText("₹ " + String.format("%.0f", finalAmount));
                } else {
                    totalChargeText.setText("₹ " + String.format("%.2f", finalAmount));
                    totalAmountText.setText("₹ " + String.format("%.2f", finalAmount));
                }

                offerText.setText("+ ₹ " + coupon_price);
                offerHeadingText.setText(coupon_name + " applied");
                removeCouponText.setVisibility(View.VISIBLE);

            } else {
                // ---------- LANVANEX PICKUP ----------
                applyCouponButton.setText(coupon_name);
                finalAmount = totalMoney + Double.parseDouble(coupon_price);

                if (finalAmount % 1 == 0) {
                    totalChargeText.setText("₹ " + String.format("%.0f", finalAmount));
                    totalAmountText.setText("₹ " + String.format("%.0f", finalAmount));
                } else {
                    totalChargeText.setText("₹ " + String.format("%.2f", finalAmount));
                    totalAmountText.setText("₹ " + String.format("%.2f", finalAmount));
                }

                offerText.setText("+ ₹ " + coupon_price);
                offerHeadingText.setText(coupon_name + " applied");
                removeCouponText.setVisibility(View.VISIBLE);
            }

        } else {
            // A rejected coupon clears the name, id, price and end date, and restores the base
            // amount of the current pickup type.
            boolean isSelfDrop = selfDropSelected;

            // Reset coupon
            selected_coupon_id = "";
            selected_coupon_name = "";
            selected_coupon_price = "";
            selected_coupon_endData = "";

            if (isSelfDrop) {
                applyCouponButton.setText("Apply Offer");
                finalAmount = priceWithBenefit;

                if (finalAmount % 1 == 0) {
                    totalChargeText.setText("₹ " + String.format("%.0f", finalAmount));
                    totalAmountText.setText("₹ " + String.format("%.0f", finalAmount));
                } else {
                    totalChargeText.setText("₹ " + String.format("%.2f", finalAmount));
                    totalAmountText.setText("₹ " + String.format("%.2f", finalAmount));
                }

                offerText.setText("Apply");
                offerHeadingText.setText("Offers");
                removeCouponText.setVisibility(View.GONE);

                Toast.makeText(Add_Pick_Up_Details_Activity.this,
                        "Minimum selling price should be " + coupon_minisell,
                        Toast.LENGTH_SHORT).show();
            } else {
                applyCouponButton.setText("Apply Offer");
                finalAmount = totalMoney;

                if (finalAmount % 1 == 0) {
                    totalChargeText.setText("₹ " + String.format("%.0f", finalAmount));
                    totalAmountText.setText("₹ " + String.format("%.0f", finalAmount));
                } else {
                    totalChargeText.setText("₹ " + String.format("%.2f", finalAmount));
                    totalAmountText.setText("₹ " + String.format("%.2f", finalAmount));
                }

                offerText.setText("Apply");
                offerHeadingText.setText("Offers");
                removeCouponText.setVisibility(View.GONE);

                Toast.makeText(Add_Pick_Up_Details_Activity.this,
                        "Minimum selling price should be " + coupon_minisell,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onRestart() {
        // Coming back to this screen, for example from the address or coupon screen, re-checks the
        // stored pincode so the date rows match it. customDateSet keeps a date that was already
        // chosen.
        super.onRestart();
        if (!selected_pincode.isEmpty()) {
            checkPincode(selected_pincode);
        }
        Log.d("selected_pincode", selected_pincode);
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    /**
     * Opens the hub sheet for the first address whose id matches selected_address_id and that has
     * ask_hub set. It also fills dateList for showDateBottomSheet. hubList is refilled with that
     * address's hubs, so reopening the sheet lists each hub once.
     */
    private void showPickupBottomSheet() {
        // Reached from the self drop tap and from sellYourBooks; an empty addressList, as before
        // getPickupDetails has answered, only shows a toast.
        if (addressList == null || addressList.isEmpty()) {
            Toast.makeText(this, "No pickup addresses available", Toast.LENGTH_SHORT).show();
            return;
        }

        for (PickupAddressModel model : addressList) {
            if (model == null) continue;

            String addressId = model.getId();
            boolean askHub = model.isAskHub();
            int dateLimit = model.getHubPickupDateLimit();
            JSONArray hubArray = model.getHubList();

            // Only the selected address, and only if it asks for a hub, opens a sheet. When
            // nothing matches, the method ends without any message.
            if (Objects.equals(selected_address_id, addressId) && askHub) {
                // dateList is rebuilt from hub_pickup_date_limit here; showDateBottomSheet later
                // reads the same list.
                dateList = Utils.generateDateList(dateLimit);
                // Drops the hubs of the last opening, so each hub of this address is listed once.
                hubList.clear();

                if (hubArray != null && hubArray.length() > 0) {
                    for (int j = 0; j < hubArray.length(); j++) {
                        try {
                            JSONObject obj = hubArray.getJSONObject(j);
                            if (obj != null) {
                                Log.d("address_id", "pickupHubs: " + obj);

                                String hubId = obj.optString("hub_id", "");
                                String hubName = obj.optString("hub_name", "");
                                String hubAddr = obj.optString("hub_address", "");
                                String hubDistance = obj.optString("hub_distance", "");

                                // Hub fields missing from the JSON become empty strings, and an
                                // entry that is not an object is skipped after logging the
                                // JSONException.
                                PickupHubList hub = new PickupHubList(hubId, hubName, hubAddr, hubDistance);
                                hubList.add(hub);
                                Log.d("address_id", "pickupHubs: " + hubList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Setup bottom sheet
                pickupHubSheet = new BottomSheetDialog(Add_Pick_Up_Details_Activity.this, R.style.BottomSheetDialogTheme);
                View view = LayoutInflater.from(Add_Pick_Up_Details_Activity.this)
                        .inflate(R.layout.add_adress_bottom_sheet_layout, null);

                if (view != null) {
                    pickupHubSheet.setContentView(view);
                    pickupHubSheet.setCancelable(false);
                    pickupHubSheet.setCanceledOnTouchOutside(true);
                    pickupHubSheet.show();

                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    // The sheet content takes the screen height divided by 1.6; for example, a
                    // 1600-pixel screen gives 1000 pixels.
                    int bottomSheetHeight = (int) (displayMetrics.heightPixels / 1.6);
                    // getLayoutParams() is read after setContentView has attached the view, so it
                    // has layout params to change.
                    view.getLayoutParams().height = bottomSheetHeight;

                    RecyclerView recyclerView = view.findViewById(R.id.btms_add_address_item_rec);
                    if (recyclerView != null) {
                        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

                        // The adapter is built only when both hubs and dates exist. It gets
                        // selectedPosition to highlight the earlier choice, the sheet so it can
                        // close it, and this activity for onHubSelected. Otherwise a toast appears
                        // and the sheet closes.
                        if (hubList != null && !hubList.isEmpty() && dateList != null && !dateList.isEmpty()) {
                           PickupHubAddressAdapter hubAddressAdapter = new PickupHubAddressAdapter(
                                this,
                                pickupHubSheet,
                                selectedPosition,
                                hubList,
                                dateList,
                                this
                        );

                            recyclerView.setAdapter(hubAddressAdapter);
                        } else {
                            Toast.makeText(this, "No hubs or dates available", Toast.LENGTH_SHORT).show();
                            pickupHubSheet.dismiss();
                        }
                    } else {
                        Toast.makeText(this, "Error initializing hub address picker", Toast.LENGTH_SHORT).show();
                        pickupHubSheet.dismiss();
                    }
                } else {
                    Toast.makeText(this, "Error inflating layout", Toast.LENGTH_SHORT).show();
                }

                // Stops at the first matching address, so a duplicated id opens one sheet.
                break;
            }
        }
    }



    private void showDateBottomSheet() {

        BottomSheetDialog pickupDateSheet = new BottomSheetDialog(Add_Pick_Up_Details_Activity.this, R.style.BottomSheetDialogTheme);
        View view = LayoutInflater.from(Add_Pick_Up_Details_Activity.this)
                .inflate(R.layout.pickup_date_bottomsheet_layout, null);

        if (view != null) {
            pickupDateSheet.setContentView(view);
            pickupDateSheet.setCancelable(false);
            pickupDateSheet.setCanceledOnTouchOutside(true);
            pickupDateSheet.show();

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Uses the same sizing as the hub sheet: the screen height divided by 1.6.
            int bottomSheetHeight = (int) (displayMetrics.heightPixels / 1.6);
            view.getLayoutParams().height = bottomSheetHeight;

            RecyclerView recyclerView = view.findViewById(R.id.btms_add_date_item_rec);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
                // An empty dateList, for example when no hub sheet has been built for the current
                // address, gives a toast and closes the sheet at once.
                if (dateList != null && !dateList.isEmpty()) {

                            PickupDateAdapter pickupDateAdapter = new PickupDateAdapter(dateList, pickupDateSheet);
                    recyclerView.setAdapter(pickupDateAdapter);
                } else {
                    Toast.makeText(this, "No data available", Toast.LENGTH_SHORT).show();
                    pickupDateSheet.dismiss();
                }
            } else {
                Toast.makeText(this, "Error initializing layout", Toast.LENGTH_SHORT).show();
                pickupDateSheet.dismiss();
            }

        } else {
            Toast.makeText(this, "Error inflating layout", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * -1 means no hub is highlighted when the hub sheet opens. The courier tap, onCreate and
     * onAddressEdit reset it.
     */
    public static int selectedPosition = -1;
    /**
     * Filled by onHubSelected; onCreate resets them to "".
     */
    public static String hubAddress = "";
    public static String hubTitle = "";
    public static String hubDistance = "";
    public static String hubDate = "";
    public static String bcPickupDesc;
    public static String bcPickupHead;
    public static String selfDropDate;
    public static String selfDropDesc;
    public static String selfDropHead;
    /**
     * Replaced, not appended to, each time Utils.generateDateList is called.
     */
    public List<Date> dateList = new ArrayList<>(); // To store dates for recycler view


    private void removeCoupon() {
        // Clears the coupon and restores the base amount of the current pickup type:
        // priceWithBenefit for self drop, totalMoney otherwise. For example, a total of 315 with a
        // 15 coupon under courier pickup returns to 300.
        boolean isSelfDrop = selfDropSelected; // check current drop type

        // Always clear coupon data
        selected_coupon_id = "";
        selected_coupon_name = "";
        selected_coupon_price = "";
        selected_coupon_endData = "";

        if (isSelfDrop) {
            // 🔹 Self Drop selected
            applyCouponButton.setText("Apply Offer");
            finalAmount = priceWithBenefit;

            if (finalAmount % 1 == 0) {
                totalChargeText.setText("₹ " + String.format("%.0f", finalAmount));
                totalAmountText.setText("₹ " + String.format("%.0f", finalAmount));
            } else {
                totalChargeText.setText("₹ " + String.format("%.2f", finalAmount));
                totalAmountText.setText("₹ " + String.format("%.2f", finalAmount));
            }

            offerText.setText("Apply");
            offerHeadingText.setText("Offers");
            removeCouponText.setVisibility(View.GONE);

        } else {
            // 🔹 Lanvanex Pickup selected (default)
            applyCouponButton.setText("Apply Offer");
            finalAmount = totalMoney;

            if (finalAmount % 1 == 0) {
                totalChargeText.setText("₹ " + String.format("%.0f", finalAmount));
                totalAmountText.setText("₹ " + String.format("%.0f", finalAmount));
            } else {
                totalChargeText.setText("₹ " + String.format("%.2f", finalAmount));
                totalAmountText.setText("₹ " + String.format("%.2f", finalAmount));
            }

            offerText.setText("Apply");
            offerHeadingText.setText("Offers");
            removeCouponText.setVisibility(View.GONE);
        }
    }

    private void getEditedAddress(Runnable callback) {
        // Both lists are emptied before the refetch. If the fetch fails or there is no connection,
        // the callback never runs and the lists stay empty.
        addressList.clear();
        hubList.clear();

        // The lambda is the DataFetchCallback. It runs after addressList has been rebuilt from the
        // fresh response, then finds the selected address and refills dateList, askHubRequired and
        // hubList from it before running the caller's Runnable.
        reloadPickupAddresses(() -> {
            if (!addressList.isEmpty()) {
                for (PickupAddressModel model : addressList) {
                    if (model == null) continue;

                    String addressId = model.getId();
                    boolean askHub = model.isAskHub();
                    int dateLimit = model.getHubPickupDateLimit();
                    JSONArray hubArray = model.getHubList();

                    Log.d("addressID", "selected_address_id: " + selected_address_id);

                    // Only an address that asks for a hub sets askHubRequired to true. Otherwise
                    // the flag keeps its earlier value, which onAddressEdit sets back to false
                    // after each run.
                    if (Objects.equals(selected_address_id, addressId) && askHub) {
                        dateList = Utils.generateDateList(dateLimit);
                        this.askHubRequired = askHub;

                        if (hubArray != null && hubArray.length() > 0) {
                            for (int j = 0; j < hubArray.length(); j++) {
                                try {
                                    JSONObject hubObj = hubArray.getJSONObject(j);
                                    if (hubObj != null) {
                                        Log.d("addressID", "pickupHubs: " + hubObj);


                                        String hubId = hubObj.optString("hub_id", "");
                                        String hubName = hubObj.optString("hub_name", "");
                                        String hubAddr = hubObj.optString("hub_address", "");
                                        String hubDistance = hubObj.optString("hub_distance", "");

                                        PickupHubList hubData = new PickupHubList(hubId, hubName, hubAddr, hubDistance);
                                        hubList.add(hubData);
                                        Log.d("addressID", "pickupHubs: " + hubList);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
            callback.run();
        });
    }

    /**
     * The single-method contract through which reloadPickupAddresses(DataFetchCallback) reports a
     * finished, successful fetch; getEditedAddress passes a lambda for it.
     */
    public interface DataFetchCallback {
        void onDataFetched();
    }

    public void onAddressEdit() {
        // After an address edit, reloads the addresses and resets the pickup choice. If the edited
        // address offers hubs, the type selection is shown with nothing chosen (type "").
        // Otherwise courier pickup is preselected as type "1". Both paths recompute the total from
        // totalMoney.
        if (isAddressEdited) {
            getEditedAddress(new Runnable() {
                @Override
                public void run() {
                    Log.d("addressID", "isAddressEdited: " + isAddressEdited + ", askHubIfAddressEdit: " + askHubRequired + ", pickupHubs: " + hubList + ", isAddressEdited:" + isAddressEdited);

                    // Needs both the hub flag and at least one parsed hub. An address with ask_hub
                    // but an empty hub_list falls to the courier branch.
                    if (askHubRequired && !hubList.isEmpty()) {
                        if (pickupSelectionLayout != null) {
                            pickupSelectionLayout.setVisibility(View.VISIBLE);
                        }
                        if (selfDropRadio != null) {
                            selfDropRadio.setChecked(false);
                        }

                        if (bcPickupRadio != null) {
                            bcPickupRadio.setChecked(false);
                        }
                        if (selfDropTitle != null) {
                            selfDropTitle.setText(selfDropTitleValue != null ? selfDropTitleValue : "");
                        }
                        if (selfDropSubtitle != null) {
                            selfDropSubtitle.setText(selfDropSubtitleValue != null ? selfDropSubtitleValue : "");
                        }

                        if (bcPickupTitle != null) {
                            bcPickupTitle.setText(lanvanexTitle != null ? lanvanexTitle : "");
                        }
                        if (bcPickupSubtitle != null) {
                            bcPickupSubtitle.setText(lanvanexSubtitle != null ? lanvanexSubtitle : "");
                        }

                        // Reset states and values
                        selectedPosition = -1;
                        // An empty type makes sellYourBooks stop silently if self drop is later
                        // chosen without completing it, and ask for a pickup type under courier,
                        // until the user taps one.
                        selectedPickupType = "";
                        selectedPickupDate = "";
                        selectedPickupId = "";
                        bcPickupSelected = false;
                        selfDropSelected = false;
                        askHubRequired = false;
                        isAddressEdited = false;

                        // Additional UI updates
                        benefitLayoutBottom.setVisibility(View.GONE);

                        // The total is based on totalMoney because neither mode is selected yet.
                        // For example, totalMoney 300 with a valid 20 coupon shows "₹ 320".
                        if (!selected_coupon_price.isEmpty() && !selected_coupon_name.isEmpty() && couponValid) {
                            applyCouponButton.setText(selected_coupon_name);
                            finalAmount = totalMoney + Double.parseDouble(selected_coupon_price);

                            if (finalAmount % 1 == 0) {
                                totalChargeText.setText("₹ " + String.format("%.0f", finalAmount));
                                totalAmountText.setText("₹ " + String.format("%.0f", finalAmount));
                            } else {
                                totalChargeText.setText("₹ " + String.format("%.2f", finalAmount));
                                totalAmountText.setText("₹ " + String.format("%.2f", finalAmount));
                            }

                            offerText.setText("+ ₹ " + selected_coupon_price);
                            offerHeadingText.setText(selected_coupon_name + " applied");
                            removeCouponText.setVisibility(View.VISIBLE);
                        } else {
                            selected_coupon_id = "";
                            selected_coupon_name = "";
                            selected_coupon_price = "";
                            selected_coupon_endData = "";

                            applyCouponButton.setText("Apply Offer");
                            finalAmount = totalMoney;

                            if (finalAmount % 1 == 0) {
                                totalChargeText.setText("₹ " + String.format("%.0f", finalAmount));
                                totalAmountText.setText("₹ " + String.format("%.0f", finalAmount));
                            } else {
                                totalChargeText.setText("₹ " + String.format("%.2f", finalAmount));
                                totalAmountText.setText("₹ " + String.format("%.2f", finalAmount));
                            }

                            offerText.setText("Apply");
                            offerHeadingText.setText("Offers");
                            removeCouponText.setVisibility(View.GONE);
                        }

                    } else {
                        if (selfDropRadio != null) {
                            selfDropRadio.setChecked(false);
                        }

                        if (bcPickupRadio != null) {
                            bcPickupRadio.setChecked(false);
                        }

                        if (pickupSelectionLayout != null) {
                            pickupSelectionLayout.setVisibility(View.GONE);
                        }

                        if (selfDropTitle != null) {
                            selfDropTitle.setText(selfDropTitleValue != null ? selfDropTitleValue : "");
                        }
                        if (selfDropSubtitle != null) {
                            selfDropSubtitle.setText(selfDropSubtitleValue != null ? selfDropSubtitleValue : "");
                        }

                        if (bcPickupTitle != null) {
                            bcPickupTitle.setText(lanvanexTitle != null ? lanvanexTitle : "");
                        }
                        if (bcPickupSubtitle != null) {
                            bcPickupSubtitle.setText(lanvanexSubtitle != null ? lanvanexSubtitle : "");
                        }

                        // Reset states and values
                        selectedPosition = -1;
                        // Here the address cannot use a hub, so courier pickup is preselected and
                        // the order can be submitted without tapping a pickup type.
                        selectedPickupType = "1";
                        selectedPickupDate = "";
                        selectedPickupId = "";
                        bcPickupSelected = true;
                        selfDropSelected = false;
                        askHubRequired = false;
                        isAddressEdited = false;

                        // Additional UI updates
                        benefitLayoutBottom.setVisibility(View.GONE);

                        if (!selected_coupon_price.isEmpty() && !selected_coupon_name.isEmpty() && couponValid) {
                            applyCouponButton.setText(selected_coupon_name);
                            finalAmount = totalMoney + Double.parseDouble(selected_coupon_price);

                            if (finalAmount % 1 == 0) {
                                totalChargeText.setText("₹ " + String.format("%.0f", finalAmount));
                                totalAmountText.setText("₹ " + String.format("%.0f", finalAmount));
                            } else {
                                totalChargeText.setText("₹ " + String.format("%.2f", finalAmount));
                                totalAmountText.setText("₹ " + String.format("%.2f", finalAmount));
                            }

                            offerText.setText("+ ₹ " + selected_coupon_price);
                            offerHeadingText.setText(selected_coupon_name + " applied");
                            removeCouponText.setVisibility(View.VISIBLE);
                        } else {
                            selected_coupon_id = "";
                            selected_coupon_name = "";
                            selected_coupon_price = "";
                            selected_coupon_endData = "";

                            applyCouponButton.setText("Apply Offer");
                            finalAmount = totalMoney;

                            if (finalAmount % 1 == 0) {
                                totalChargeText.setText("₹ " + String.format("%.0f", finalAmount));
                                totalAmountText.setText("₹ " + String.format("%.0f", finalAmount));
                            } else {
                                totalChargeText.setText("₹ " + String.format("%.2f", finalAmount));
                                totalAmountText.setText("₹ " + String.format("%.2f", finalAmount));
                            }

                            offerText.setText("Apply");
                            offerHeadingText.setText("Offers");
                            removeCouponText.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    void reloadPickupAddresses() {
        // Refetches the pickup details, but rebuilds only addressList; prices, the default address
        // and the pincode state are left as they are. With no addresses it hides the date rows,
        // and on a non-success msg or a parse error the activity finishes.
        if (Utils.isInternetAvailable(Add_Pick_Up_Details_Activity.this)) {
            Utils.showProgressDialog(Add_Pick_Up_Details_Activity.this, false);
            pickupViewModel.PickupDetail(orderIdentifier).observe(
                    Add_Pick_Up_Details_Activity.this,
                    new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onChanged(Response<ResponseBody> responseBodyResponse) {

                            Utils.dismisProgressDialog();
                            if (responseBodyResponse != null && responseBodyResponse.isSuccessful()) {

                                try {
                                    ResponseBody body = responseBodyResponse.body();
                                    if (body == null) return;

                                    String res = body.string();
                                    JSONObject jsonObject = new JSONObject(res);

                                    if (jsonObject.has("msg") && jsonObject.getString("msg").equals("success")) {
                                        JSONArray allAddresses = jsonObject.optJSONArray("all_address");

                                        // addressList is cleared only when the new response has
                                        // addresses, so an empty response keeps the previous list.
                                        if (allAddresses != null && allAddresses.length() >= 1) {
                                            // Clear existing data (to avoid duplicates)
                                            addressList.clear();

                                            for (int i = 0; i < allAddresses.length(); i++) {
                                                JSONObject addressObj = allAddresses.optJSONObject(i);
                                                if (addressObj != null) {
                                                    String addressId = addressObj.optString("id", "");
                                                    boolean askHub = addressObj.optBoolean("ask_hub", false);
                                                    JSONArray hubArray = addressObj.optJSONArray("hub_list");
                                                    int dateLimit = addressObj.optInt("hub_pickup_date_limit", 0);

                                                    // Other address details
                                                    String name = addressObj.optString("name", "");
                                                    String fullAddress = addressObj.optString("full_address", "");
                                                    String addressLine1 = addressObj.optString("address_line1", "");
                                                    String addressLine2 = addressObj.optString("address_line2", "");
                                                    String landmark = addressObj.optString("landmark", "");
                                                    String pincode = addressObj.optString("pincode", "");
                                                    String alert = addressObj.optString("alert", "");
                                                    String city = addressObj.optString("city", "");
                                                    String state = addressObj.optString("state", "");
                                                    String phone = addressObj.optString("phone", "");
                                                    String isDefault = addressObj.optString("default_address", "0");
                                                    String type = addressObj.optString("type", "");
                                                    String latitude = addressObj.optString("latitude", "");
                                                    String longitude = addressObj.optString("longitude", "");
                                                    String etaDate = addressObj.optString("eta_date", "");

                                                    // Create a PickupAddressModel object and add it to the list
                                                    PickupAddressModel addressModel = new PickupAddressModel(addressId, askHub, dateLimit, hubArray);
                                                    addressList.add(addressModel);
                                                }
                                            }

                                        } else {
                                            // No addresses found for the user
                                            pickupAvailable = true;
                                            dividerOne.setVisibility(View.GONE);
                                            dividerTwo.setVisibility(View.GONE);
                                            dateLayout.setVisibility(View.GONE);
                                            timeRecycler.setVisibility(View.GONE);
                                            customCalendarLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        Toast.makeText(Add_Pick_Up_Details_Activity.this,
                                                jsonObject.optString("msg", "Error"),
                                                Toast.LENGTH_SHORT).show();
                                        finish();
                                    }

                                } catch (IOException | JSONException e) {
                                    Toast.makeText(Add_Pick_Up_Details_Activity.this, "Error", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Same fetch as reloadPickupAddresses(), but it reports completion through callback. The
     * callback is called only on the "success" path, including the no-address case.
     */
    private void reloadPickupAddresses(DataFetchCallback callback) {
        if (Utils.isInternetAvailable(this)) {
            Utils.showProgressDialog(this, false);
            pickupViewModel.PickupDetail(orderIdentifier).observe(this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> responseBodyResponse) {
                    Utils.dismisProgressDialog();
                    if (responseBodyResponse != null && responseBodyResponse.isSuccessful()) {

                        try {
                            ResponseBody body = responseBodyResponse.body();
                            if (body == null) return;

                            String res = body.string();
                            JSONObject jsonObject = new JSONObject(res);

                            if (jsonObject.has("msg") && jsonObject.getString("msg").equals("success")) {
                                JSONArray allAddresses = jsonObject.optJSONArray("all_address");

                                // The list is cleared only when the response has addresses;
                                // getEditedAddress has already emptied it, so an empty response
                                // leaves it empty.
                                if (allAddresses != null && allAddresses.length() >= 1) {
                                    // Clear existing data to avoid duplicates
                                    addressList.clear();

                                    for (int i = 0; i < allAddresses.length(); i++) {
                                        JSONObject addressObj = allAddresses.optJSONObject(i);
                                        if (addressObj != null) {
                                            String addressId = addressObj.optString("id", "");
                                            boolean askHub = addressObj.optBoolean("ask_hub", false);
                                            JSONArray hubArray = addressObj.optJSONArray("hub_list");
                                            int dateLimit = addressObj.optInt("hub_pickup_date_limit", 0);

                                            // Other address details
                                            String name = addressObj.optString("name", "");
                                            String fullAddress = addressObj.optString("full_address", "");
                                            String addressLine1 = addressObj.optString("address_line1", "");
                                            String addressLine2 = addressObj.optString("address_line2", "");
                                            String landmark = addressObj.optString("landmark", "");
                                            String pincode = addressObj.optString("pincode", "");
                                            String alert = addressObj.optString("alert", "");
                                            String city = addressObj.optString("city", "");
                                            String state = addressObj.optString("state", "");
                                            String phone = addressObj.optString("phone", "");
                                            String isDefault = addressObj.optString("default_address", "0");
                                            String type = addressObj.optString("type", "");
                                            String latitude = addressObj.optString("latitude", "");
                                            String longitude = addressObj.optString("longitude", "");
                                            String etaDate = addressObj.optString("eta_date", "");

                                            // Create a PickupAddressModel object and add it to the list
                                            PickupAddressModel addressModel = new PickupAddressModel(addressId, askHub, dateLimit, hubArray);
                                            addressList.add(addressModel);
                                        }
                                    }

                                } else {
                                    // No addresses found for the user
                                    pickupAvailable = true;
                                    dividerOne.setVisibility(View.GONE);
                                    dividerTwo.setVisibility(View.GONE);
                                    dateLayout.setVisibility(View.GONE);
                                    timeRecycler.setVisibility(View.GONE);
                                    customCalendarLayout.setVisibility(View.GONE);
                                }
                                // Runs after both the address and no-address branches, once the
                                // list reflects the server.
                                callback.onDataFetched();
                            } else {
                                Toast.makeText(Add_Pick_Up_Details_Activity.this,
                                        jsonObject.optString("msg", "Error"),
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            }

                        } catch (IOException | JSONException e) {
                            Toast.makeText(Add_Pick_Up_Details_Activity.this, "Error", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }
            });
        }
    }





    private void setCustomDate() {
        // Sets tomorrow as the default pickup date, stores it zero-padded as "yyyy-MM-dd" in
        // selected_Date, and shows its day name and a "day MonthName year" text in the calendar
        // row.
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        Date tomorrowDate = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        selected_Date = sdf.format(tomorrowDate);
        int year = calendar.get(Calendar.YEAR);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        Date selectedDate = null;
        try {
            // Formatting and then parsing the same string yields a Date at midnight for tomorrow,
            // which feeds the day and month name formats.
            selectedDate = sdf.parse(selected_Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        String dayOfWeek = dayFormat.format(selectedDate);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
        String monthName = monthFormat.format(selectedDate);
        String formattedDate = dayOfMonth + " " + monthName + " " + year;
        calendarDayText.setText(dayOfWeek);
        calendarDateText.setText(formattedDate);
        // Marks that the default has been applied, so checkPincode does not overwrite a date
        // picked later.
        customDateSet = true;
    }

}
