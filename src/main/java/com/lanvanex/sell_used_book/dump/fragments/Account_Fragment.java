/*
 * Builds the account screen, filling name, mobile, photo and an account-link switch from values in
 * MyApplication.mSp, and wires each card to an analytics event plus an activity launch.
 * onCreateView inflates the layout, takes two views from the hosting Home_Container_Activity, then
 * runs initView before initValue, because initValue writes into the views that initView looks up.
 * Toggling the switch calls updateAccountLink, which sends the new state through UserAuthViewModel
 * and resets the stored flag and the switch from the server reply. onResume and onStop hide and
 * show the host's content layout and heading while this fragment is visible.
 */
package com.lanvanex.sell_used_book.dump.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.UserAuthViewModel;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.Donate_Books_Activity;
import com.lanvanex.sell_used_book.dump.activities.EarnWithBC;
import com.lanvanex.sell_used_book.dump.activities.Home_Container_Activity;
import com.lanvanex.sell_used_book.dump.activities.Manage_Address_Activity;
import com.lanvanex.sell_used_book.dump.activities.My_Books_Activity;
import com.lanvanex.sell_used_book.dump.activities.My_Earning_Activity;
import com.lanvanex.sell_used_book.dump.activities.Profile_Activity;
import com.lanvanex.sell_used_book.dump.activities.Schedule_Pickup_Activity;
import com.lanvanex.sell_used_book.dump.activities.Sell_History_Activity;
import com.lanvanex.sell_used_book.dump.activities.Settings_Activity;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class Account_Fragment extends Fragment {

    /**
     * Root of the inflated layout; every findViewById in initView searches it, so it must be set
     * first.
     */
    private View hf_account_view;
    /**
     * Both this field and headingTextView belong to the host activity, not to this fragment's
     * layout.
     */
    public ConstraintLayout contentLayout;
    public ImageButton forwardButton;
    private LinearLayout gotoProfileView;
    public TextView headingTextView;
    private TextView user_Name;
    private TextView user_mobile_Number;
    private ImageView profileImageView;
    private CardView goto_Address_View;
    private CardView goto_SellHistory;
    private CardView gotoSchedulePickup;
    private CardView gotoMyBooks;
    private CardView gotoRefer_Earn;
    private CardView gotoSettings;
    private SwitchCompat switchCompat;
    private TextView accountConnectedTextView;


    private CardView ReferAndEarn;
    private CardView gotoDonateBooks;
    private CardView contactUs;

    /**
     * Replaced on each contactDialogOpen call; the click listeners dismiss whichever dialog is
     * current.
     */
    private AlertDialog contact_us_dialog;

    public UserAuthViewModel userAuthViewModel;

    private TextView emailClick,mobileClick;
    private Button okBtn;
    /**
     * Builds a new dialog on every call; because it is not cancelable, only the OK button or a
     * contact action that launches successfully closes it.
     */
    private void contactDialogOpen() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_contact_us, null, false);
        builder.setView(dialogView);
        builder.setCancelable(false);
        contact_us_dialog = builder.create();

        // A transparent window background lets the dialog layout's own shape and corners show.
        contact_us_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        emailClick=dialogView.findViewById(R.id.c_email);
        mobileClick=dialogView.findViewById(R.id.c_mobile);
        okBtn=dialogView.findViewById(R.id.ok_Btn);
        // The labels show the stored values under these two keys, trimmed.
        mobileClick.setText(MyApplication.mSp.getKey("1234567890").trim());
        emailClick.setText(MyApplication.mSp.getKey("dump@lanvanex.com").trim());

        mobileClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // The length is checked before trimming, so padding counts: a stored ten-digit
                    // number passes, while a five-character value makes the tap do nothing and the
                    // dialog stays open.
                    if(MyApplication.mSp.getKey("1234567890").length()>8) {
                        String url = "https://api.whatsapp.com/send?phone=" + "+91" + MyApplication.mSp.getKey("1234567890").trim();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // If no app handles the URL, startActivity throws
                        // ActivityNotFoundException, which the empty catch swallows, so dismiss is
                        // skipped and the dialog stays open.
                        startActivity(intent);
                        contact_us_dialog.dismiss();
                    }
                }
                catch (Exception e)
                {
                }

            }
        });

        emailClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Builds a mailto URI to the stored address, with an encoded empty subject and
                    // body.
                    Uri data = Uri.parse("mailto:"
                            + MyApplication.mSp.getKey("dump@lanvanex.com").trim()
                            + "?subject=" + Uri.encode("")
                            + "&body=" + Uri.encode(""));
                    intent.setData(data);
                    startActivity(intent);
                    contact_us_dialog.dismiss();
                }
                catch (Exception e)
                {
                }
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               contact_us_dialog.dismiss();
            }
        });


        contact_us_dialog.show();

    }
    /**
     * Rereads every value from the store on each call; onResume calls it too, so edits made in
     * other screens show on return.
     */
    private void initValue() {
        try {
            user_Name.setText(MyApplication.mSp.getKey("name"));
            user_mobile_Number.setText(MyApplication.mSp.getKey("mobile"));
            // The picture loads only when the stored value is neither the literal "image" nor
            // empty; otherwise the view keeps its layout image.
            if (!MyApplication.mSp.getKey("image").equals("image") && !MyApplication.mSp.getKey("image").equals("")) {
                Picasso.with(getContext())
                        .load(MyApplication.mSp.getKey("image"))
                        .placeholder(getContext().getResources().getDrawable(R.drawable.temp_profile_pic))
                        .error(getContext().getResources().getDrawable(R.drawable.temp_profile_pic))
                        .into(profileImageView);
            }
            // A stored "0" means unlinked; any other value is rewritten to "1" and shown as
            // linked, so a stored "2" becomes "1".
            if (MyApplication.mSp.getKey("0").equals("0") || MyApplication.mSp.getKey("0").equals(null)) {
                //not connected
                switchCompat.setChecked(false);
                MyApplication.mSp.setKey("0","0");
                accountConnectedTextView.setText("Your lanvanex account has been disconnected");
            } else {
                //connected
                MyApplication.mSp.setKey("0","1");
                switchCompat.setChecked(true);
                accountConnectedTextView.setText("Your lanvanex account has been connected");
            }
        } catch (Exception e) {
            // An exception from the store or the views stops the remaining steps and is only
            // logged.
            Log.i("tagg", e.toString());
        }
    }


    public Account_Fragment() {
        // Required empty public constructor
    }

    /**
     * Must run after inflation. The schedule-pickup card is hidden here, so its listener set in
     * onCreateView cannot fire while the card is GONE.
     */
    private void initView() {
        forwardButton = hf_account_view.findViewById(R.id.forward_button);
        gotoProfileView = hf_account_view.findViewById(R.id.gotoProfile);
        user_Name = hf_account_view.findViewById(R.id.af_name);
        user_mobile_Number = hf_account_view.findViewById(R.id.af_mobile_number);
        profileImageView = hf_account_view.findViewById(R.id.af_profile_view);
        goto_Address_View = hf_account_view.findViewById(R.id.af_gotoManage_Address);
        goto_SellHistory = hf_account_view.findViewById(R.id.af_gotoSellHistory);
        gotoSchedulePickup = hf_account_view.findViewById(R.id.af_gotoSchedulePickup);
        gotoMyBooks = hf_account_view.findViewById(R.id.af_gotoMyBooks);
        gotoRefer_Earn = hf_account_view.findViewById(R.id.af_gotoRefer_Earn);
        gotoSettings = hf_account_view.findViewById(R.id.af_gotoSettings);
        switchCompat = hf_account_view.findViewById(R.id.af_switchAccountLink);
        accountConnectedTextView = hf_account_view.findViewById(R.id.af_accountConnectedTextView);
        contactUs = hf_account_view.findViewById(R.id.af_gotoContactus);
        gotoDonateBooks = hf_account_view.findViewById(R.id.af_gotoDonateBooks);
        ReferAndEarn=hf_account_view.findViewById(R.id.ReferAndEarn);
        gotoSchedulePickup.setVisibility(View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        hf_account_view = inflater.inflate(R.layout.fragment_account_, container, false);
        // The cast requires the host to be Home_Container_Activity; any other host throws
        // ClassCastException.
        Home_Container_Activity fragmentsContainerActivity = (Home_Container_Activity) getActivity();
        contentLayout = fragmentsContainerActivity.findViewById(R.id.conrait_lyout);
        headingTextView = fragmentsContainerActivity.findViewById(R.id.heading);

        // Scoped to the activity, so fragments of the same activity that ask for this class share
        // the instance.
        userAuthViewModel = ViewModelProviders.of(getActivity()).get(UserAuthViewModel.class);
        initView();
        initValue();
        // This section is shown only when Utils.isBcVisible is true; otherwise it keeps the
        // visibility set in the layout.
        if (Utils.isBcVisible()) {
            hf_account_view.findViewById(R.id.book_chor_layout).setVisibility(View.VISIBLE);
        }
        switchCompat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventUtil.twoParameterEvent(getContext(),"button_name","page_name","connect_account","account_fragment_page","button_click");
                // At click time isChecked already holds the toggled state, so alink is the
                // requested state: 1 for on, 0 for off.
                int alink = switchCompat.isChecked() ? 1 : 0;
                updateAccountLink(alink);
            }
        });
        // All three profile entry points lead to the same Profile_Activity launch.
        forwardButton.setOnClickListener(this::openProfile);
        profileImageView.setOnClickListener(this::openProfileEdit);
        gotoProfileView.setOnClickListener(this::openProfileView);
        goto_Address_View.setOnClickListener(this::openAddress);
        goto_SellHistory.setOnClickListener(this::openSellHistory);
        gotoSchedulePickup.setOnClickListener(this::openSchedulePickup);
        gotoMyBooks.setOnClickListener(this::openMyBooks);
        gotoRefer_Earn.setOnClickListener(this::openReferEarn);
        gotoSettings.setOnClickListener(this::openSettings);
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventUtil.twoParameterEvent(getContext(),"button_name","page_name","contact_us","account_fragment_page","button_click");
                contactDialogOpen();
            }
        });

        gotoDonateBooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventUtil.twoParameterEvent(getContext(),"button_name","page_name","donate","account_fragment_page","button_click");
                Intent intent = new Intent(getActivity(), Donate_Books_Activity.class);
                startActivity(intent);
            }
        });
        ReferAndEarn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventUtil.twoParameterEvent(getContext(),"button_name","page_name","refer_earn","account_fragment_page","button_click");
                Intent intent = new Intent(getActivity(), EarnWithBC.class);
                startActivity(intent);
            }
        });


        return hf_account_view;
    }

    /**
     * Without internet nothing is sent and the switch keeps the user's toggle, unreverted. Each
     * call registers a new observer with the activity as lifecycle owner.
     */
    private void updateAccountLink(final int alink) {

        if (Utils.isInternetAvailable(getContext())) {
            userAuthViewModel.ConnectWithLanvanex(String.valueOf(alink)).observe(getActivity(), new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> responseBodyResponse) {
                    // A null or unsuccessful response leaves the switch as the user toggled it.
                    if (responseBodyResponse != null) {
                        if (responseBodyResponse.isSuccessful()) {
                            String response;
                            JSONObject jsonObject;
                            try {
                                response = responseBodyResponse.body().string();
                                jsonObject = new JSONObject(response);
                                // Only this exact message updates state; any other msg returns and
                                // skips the image step.
                                if (jsonObject.getString("msg").equals("Profile updated successfully!")) {
                                    String bclink = jsonObject.getString("bc_link");
                                    // The raw bc_link is stored, but the switch compares the
                                    // trimmed value, so " 0" shows as off.
                                    MyApplication.mSp.setKey("0",bclink);

                                    // not connected
                                    if (bclink.trim().equals("0")) {

                                        switchCompat.setChecked(false);
                                        accountConnectedTextView.setText("Your lanvanex account has been disconnected");
                                    }
                                    // connected
                                    else {
                                        switchCompat.setChecked(true);
                                        accountConnectedTextView.setText("Your lanvanex account has been connected");
                                    }
                                } else {
                                    return;
                                }
                            } catch (JSONException | IOException e) {
                                // After a read or parse failure, the switch is restored from the
                                // stored flag, which still holds the pre-request value when
                                // bc_link was never stored.
                                try {
                                    if (MyApplication.mSp.getKey("0").equals("0")) {

                                        switchCompat.setChecked(false);
                                        accountConnectedTextView.setText("Your lanvanex account has been disconnected");
                                    }

                                    // connected
                                    else {
                                        switchCompat.setChecked(true);
                                        accountConnectedTextView.setText("Your lanvanex account has been connected");
                                    }
                                } catch (Exception e1) {

                                }
                                // Returning here skips the image update below.
                                return;

                            }
                            // Reached only through the success branch; a missing "image" field
                            // throws and is ignored, so the current picture stays.
                            try {
                                String img = jsonObject.getString("image");
                                MyApplication.mSp.setKey("image", img);
                                Picasso.with(getContext())
                                        .load(img)
                                        .placeholder(getContext().getResources().getDrawable(R.drawable.temp_profile_pic))
                                        .error(getContext().getResources().getDrawable(R.drawable.temp_profile_pic))
                                        .into(profileImageView);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onStop, so the host's layout and heading swap back whenever this fragment's
        // screen is covered or left.
        contentLayout.setVisibility(View.GONE);
        headingTextView.setVisibility(View.VISIBLE);
        initValue();
    }

    @Override
    public void onStop() {
        super.onStop();
        headingTextView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Static forwarders for callers that hold a fragment reference; each has the same effect as
     * tapping the matching view.
     */
    public static void onProfileClick(Account_Fragment fragment, View view) {
        fragment.openProfile(view);
    }

    public static void onProfileEditClick(Account_Fragment fragment, View view) {
        fragment.openProfileEdit(view);
    }

    public static void onProfileViewClick(Account_Fragment fragment, View view) {
        fragment.openProfileView(view);
    }

    public static void onAddressClick(Account_Fragment fragment, View view) {
        fragment.openAddress(view);
    }

    public static void onSellHistoryClick(Account_Fragment fragment, View view) {
        fragment.openSellHistory(view);
    }

    public static void onScheduleClick(Account_Fragment fragment, View view) {
        fragment.openSchedulePickup(view);
    }

    public static void onMyBooksClick(Account_Fragment fragment, View view) {
        fragment.openMyBooks(view);
    }

    public static void onReferEarnClick(Account_Fragment fragment, View view) {
        fragment.openReferEarn(view);
    }

    public static void onSettingsClick(Account_Fragment fragment, View view) {
        fragment.openSettings(view);
    }

    /**
     * openProfile, openProfileEdit and openProfileView all log the "profile" event and open
     * Profile_Activity; they differ only in which view calls them.
     */
    private void openProfile(View view ) {

        EventUtil.twoParameterEvent(getContext(),"button_name","page_name","profile","account_fragment_page","button_click");

        Intent intent = new Intent(getActivity(), Profile_Activity.class);
        startActivity(intent);
    }

    private void openProfileEdit(View view ) {

        EventUtil.twoParameterEvent(getContext(),"button_name","page_name","profile","account_fragment_page","button_click");

        Intent intent = new Intent(getActivity(), Profile_Activity.class);
        startActivity(intent);
    }

    private void openProfileView(View view) {

        EventUtil.twoParameterEvent(getContext(),"button_name","page_name","profile","account_fragment_page","button_click");

        Intent intent = new Intent(getActivity(), Profile_Activity.class);
        startActivity(intent);
    }

    private void openAddress(View view ) {

        EventUtil.twoParameterEvent(getContext(),"button_name","page_name","address","account_fragment_page","button_click");

        Intent intent = new Intent(getActivity(), Manage_Address_Activity.class);
        // Both extras are passed as true.
        intent.putExtra("from_profile", true);
        intent.putExtra("from_page", true);
        startActivity(intent);
    }

    private void openSellHistory(View view) {

        EventUtil.twoParameterEvent(getContext(),"button_name","page_name","sell_history","account_fragment_page","button_click");

        Intent intent = new Intent(getActivity(), Sell_History_Activity.class);
        startActivity(intent);
    }

    private void openSchedulePickup(View view) {

        EventUtil.twoParameterEvent(getContext(),"button_name","page_name","schedule_pickup","account_fragment_page","button_click");

        Intent intent = new Intent(getActivity(), Schedule_Pickup_Activity.class);
        startActivity(intent);
    }

    private void openMyBooks(View view) {

        EventUtil.twoParameterEvent(getContext(),"button_name","page_name","my_books","account_fragment_page","button_click");

        Intent intent = new Intent(getActivity(), My_Books_Activity.class);
        startActivity(intent);
    }

    /**
     * Logs the same "refer_earn" event as the ReferAndEarn card but opens My_Earning_Activity,
     * whereas that card opens EarnWithBC.
     */
    private void openReferEarn(View view) {

        EventUtil.twoParameterEvent(getContext(),"button_name","page_name","refer_earn","account_fragment_page","button_click");

        Intent intent = new Intent(getActivity(), My_Earning_Activity.class);
        startActivity(intent);
    }

    private void openSettings(View view) {

        // Like the other open handlers, this logs the click before starting the activity.
        EventUtil.twoParameterEvent(getContext(),"button_name","page_name","settings","account_fragment_page","button_click");

        Intent intent = new Intent(getActivity(), Settings_Activity.class);
        startActivity(intent);
    }


}
