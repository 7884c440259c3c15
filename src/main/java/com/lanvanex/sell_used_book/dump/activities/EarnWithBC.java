/*
 * Builds a refer-and-earn screen. It fetches referral counts, how-it-works steps, an FAQ, terms
 * text and a banner with a Volley POST to URLConstants.REFER_AND_EARN. It also lets the user share
 * a link, copy their id and submit a friend's referral id. Every request goes through
 * loadReferData with type "view" or "add". An "add" reply whose error is "0" starts a new "view"
 * load, so the screen is rebuilt from the server. The view path saves the reply in responseJson,
 * fills both lists, the counters and the terms, then calls setData for the banner and any pending
 * field error. Network or parse failures replace mainLayout with noInternetLayout, whose Retry
 * runs a view load again.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.adapter.FaqAdapter;
import com.lanvanex.sell_used_book.dump.adapter.HowitwarkAdapter;
import com.lanvanex.sell_used_book.dump.network.URLConstants;
import com.lanvanex.sell_used_book.dump.utility.Constants;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarnWithBC extends AppCompatActivity {
    /**
     * Static, so it outlives any single instance; each onCreate assigns it again through initData
     * before the first reply can use it.
     */
    public static RecyclerView recyclerView;
    public Button shareButton;
    public TextView focusText;
    public static RecyclerView recyclerViewfaq;
    public TextView referAmountText;
    public TextView totalFriendJoinedText;
    public TextView totalReferralJoinedText;
    public LinearLayout viewHistoryLayout;
    /**
     * setData shows "msg_err" on the friend id field only for "1", "2" or "3", then resets this to
     * "0".
     */
    public String errorState = "0";
    public ImageView bannerImage;
    public NestedScrollView mainLayout;
    public LinearLayout noInternetLayout;
    public EditText friendIdEditText;
    public Button saveButton;
    public ProgressBar progressBar;
    public LinearLayout progressBarLayout;
    public TextView idText;
    public ImageView profileImage;
    public HowitwarkAdapter howItWorkAdapter;
    public FaqAdapter faqAdapter;
    public final String imageUrl = "";
    /**
     * Holds the latest reply. setRecyclerViewHowItWork and setData read from it, so they only run
     * after it has been assigned in onResponse.
     */
    public JSONObject responseJson;
    public LinearLayout termsLayout;
    public TextView termsText;
    public ImageView termsIcon;
    public LinearLayout termsDetailLayout;
    /**
     * Null until a view reply provides "share_link"; the share button sends whatever value it
     * holds.
     */
    public String shareLink;
   /**
    * Taken from "banner_img_work". If that key is missing it stays as it was, and setData still
    * passes it to Glide.
    */
   public String bannerUrl = "";
   public JSONObject bannerJson;

    private void check_login() {
        try {
                 // Only a stored value of exactly "false" leads to Login_Activity. Any exception
                 // while reading the key just closes this screen.
                 if(MyApplication.mSp.getKey("IsLoggedIn").equals("false")) {
                Intent intent = new Intent(getApplicationContext(), Login_Activity.class);
                startActivity(intent);
                finish();

          }

        } catch (Exception ex) {
            finish();
        }

    }


    /**
     * Binds the views and sets up every listener before calling loadReferData("view") as its last
     * step, so all handlers exist before any reply arrives.
     */
    public void initData() {
        shareButton = findViewById(R.id.share_btn);
        focusText = findViewById(R.id.focus);
        recyclerViewfaq = findViewById(R.id.recyclerViewfaq);

       recyclerView = findViewById(R.id.recyclerView);

        referAmountText = findViewById(R.id.refer_amount);
        totalFriendJoinedText = findViewById(R.id.total_friend_joined);
        totalReferralJoinedText = findViewById(R.id.total_refrral_joined);
        viewHistoryLayout = findViewById(R.id.view_history);
        bannerImage = findViewById(R.id.bannerIV);
        mainLayout = findViewById(R.id.mainLayout);
        noInternetLayout = findViewById(R.id.noInternet);
        Button retryButton = findViewById(R.id.retry);
        friendIdEditText = findViewById(R.id.friendID);
        saveButton = findViewById(R.id.saveButton);
        progressBar = findViewById(R.id.progressBar);
        progressBarLayout = findViewById(R.id.progressBarLayout);
        profileImage = findViewById(R.id.image);
        idText = findViewById(R.id.id);
        // The copy button copies whatever this view shows, exactly as displayed.
        idText.setText(Utils.getcustomer_id(this));
        CardView friendCard = findViewById(R.id.friendCard);
        CardView referCard = findViewById(R.id.referCard);
        TextView nameText = findViewById(R.id.name);
        TextView termText = findViewById(R.id.term_txt);
        TextView emailText = findViewById(R.id.email);
        TextView bmbIdText = findViewById(R.id.bmb_id);
        termsLayout = findViewById(R.id.termsLayout);
        termsText = findViewById(R.id.terms);
        termsDetailLayout = findViewById(R.id.termsDetail);
        termsIcon = findViewById(R.id.termsIcon);

        recyclerViewfaq.setItemAnimator(null);
        // Retry always reloads with "view", even when the request that failed was an "add".
        retryButton.setOnClickListener(v -> loadReferData("view"));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
                shareIntent.setType("text/plain");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            }
        });

        findViewById(R.id.tb_to_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(idText.getText().toString());
                Toast.makeText(EarnWithBC.this, "Copied", Toast.LENGTH_SHORT).show();
            }
        });
        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only VISIBLE and GONE are handled; if the layout were INVISIBLE, a tap would
                // change nothing.
                if (termsDetailLayout.getVisibility() == View.VISIBLE) {
                    termsDetailLayout.setVisibility(View.GONE);
                    termsIcon.setImageResource(R.mipmap.ic_action_expand);
                } else if (termsDetailLayout.getVisibility() == View.GONE) {
                    termsDetailLayout.setVisibility(View.VISIBLE);
                    termsIcon.setImageResource(R.mipmap.ic_action_collapse);
                    termsDetailLayout.requestFocus(0);
                    focusText.requestFocus();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected; text made only of spaces is still sent
                // with "add".
                if (friendIdEditText.getText().toString().equals("")) {
                    friendIdEditText.setError("This field is compulsory!");
                    friendIdEditText.requestFocus();
                } else {
                    loadReferData("add");
                }
            }
        });
        viewHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EarnWithBC.this, ReferTransactionActivity.class);
                startActivity(intent);
            }
        });

        loadReferData("view");
    }

    private void setRecyclerViewHowItWork() {
        try {
            // A missing "how_it_works" array is rethrown here. Since this runs inside onResponse,
            // the outer catch there shows the no-internet view.
            howItWorkAdapter = new HowitwarkAdapter(responseJson.getJSONArray("how_it_works"), EarnWithBC.this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            recyclerView.setAdapter(howItWorkAdapter);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        try {
            // FAQ errors are swallowed, so the rest of the screen still loads without a new FAQ
            // adapter.
            faqAdapter = new FaqAdapter(responseJson.getJSONArray("faq"), EarnWithBC.this);
            recyclerViewfaq.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            recyclerViewfaq.setAdapter(faqAdapter);
        } catch (Exception e) {

        }
    }

    /**
     * Any type other than "add" is handled as "view". mainLayout is hidden first and reappears
     * only when a response arrives. The request goes on the app's shared queue.
     */
    public final void loadReferData(String type) {
        String API_URL = URLConstants.REFER_AND_EARN;
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        // Hidden before the connectivity check, so mainLayout stays hidden until a reply arrives,
        // whether or not the device is online.
        mainLayout.setVisibility(View.GONE);
        if (Utils.isInternetAvailable(EarnWithBC.this)) {
            Utils.showProgressDialog(EarnWithBC.this, false);
            noInternetLayout.setVisibility(View.GONE);
            // The anonymous subclass overrides getHeaders and getParams to add the token and the
            // form fields to this POST.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, API_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("API Response", response);
                            // The loading views and dialog are cleared before parsing, so they
                            // close even when the JSON turns out to be invalid.
                            mainLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            progressBarLayout.setVisibility(View.GONE);
                            Utils.dismisProgressDialog();
                            // Handle the API response
                            try {
                                responseJson = new JSONObject(response);
                                // Any type other than "add" rebuilds the whole screen; "add"
                                // replies only check "error".
                                if (!type.equals("add")) {
                                    mainLayout.setVisibility(View.VISIBLE);
                                    noInternetLayout.setVisibility(View.GONE);

                                    setRecyclerViewHowItWork();

                                    try {
                                        bannerUrl = responseJson.getString("banner_img_work");
                                        // These reads share one try block, so the first missing
                                        // key stops the rest. For example, without "inputShow",
                                        // bannerUrl is already set but the counters and shareLink
                                        // are not.
                                        boolean inputShow = responseJson.getBoolean("inputShow");
                                        String total_earn = responseJson.getString("total_earn");
                                        String totalFriend = responseJson.getString("total_friend_joined");
                                        String referAmount = responseJson.getString("refer_amount");
                                        shareLink = responseJson.getString("share_link");
                                        referAmountText.setText(referAmount);
                                        totalReferralJoinedText.setText(total_earn);
                                        totalFriendJoinedText.setText(totalFriend);

                                        // View history is shown unless total_earn is exactly "0";
                                        // a value such as "0.00" still shows it.
                                        if (!total_earn.equals("0") && !total_earn.equals(null)) {
                                            viewHistoryLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            viewHistoryLayout.setVisibility(View.GONE);
                                        }

                                        // The friend-id card and the save button are shown only
                                        // when the reply's "inputShow" is true.
                                        if (inputShow) {
                                            findViewById(R.id.cardview).setVisibility(View.VISIBLE);
                                            findViewById(R.id.saveButton).setVisibility(View.VISIBLE);
                                        } else {
                                            findViewById(R.id.cardview).setVisibility(View.GONE);
                                            findViewById(R.id.saveButton).setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        Log.d("banner_img_work_ex", e.getMessage());
                                    }

                                    try {
                                        String term_text = responseJson.getString("eran_term_short");
                                        // FROM_HTML_MODE_COMPACT needs API 24 (N) or later; older
                                        // devices use the one-argument form.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            termsText.setText(Html.fromHtml(term_text, Html.FROM_HTML_MODE_COMPACT));
                                        } else {
                                            termsText.setText(Html.fromHtml(term_text));
                                        }
                                    } catch (Exception e) {
                                    }
                                    try {
                                        // Only the first entry of "banner_detail" is kept in
                                        // bannerJson; a missing array or an empty array falls into
                                        // the empty catch.
                                        JSONArray jsonArray = responseJson.getJSONArray("banner_detail");
                                        bannerJson = jsonArray.getJSONObject(0);
                                        bannerJson.getString("banner_img");
                                        bannerJson.getString("banner_height");
                                        bannerJson.getString("banner_url");

                                    } catch (Exception e) {
                                    }

                                    // Runs even if the blocks above failed, so the banner and any
                                    // field error are still applied.
                                    setData();
                                } else {
                                    try {
                                        // A reply without "error" changes nothing on screen. A
                                        // value of "0" starts a new view load, and any other value
                                        // shows "msg" as a toast.
                                        if (responseJson.has("error")) {
                                            if (responseJson.getString("error").equals("0")) {
                                                loadReferData("view");
                                            } else {
                                                Toast.makeText(EarnWithBC.this, "" + responseJson.getString("msg"), Toast.LENGTH_SHORT).show();

                                            }
                                        }
                                    } catch (JSONException e) {
                                        throw new RuntimeException(e);
                                    }
                                }
                            } catch (Exception error) {
                                // Catches any parse failure, including the RuntimeException from
                                // the how-it-works list or from the add branch, and shows the
                                // no-internet view.
                                mainLayout.setVisibility(View.GONE);
                                noInternetLayout.setVisibility(View.VISIBLE);
                                error.printStackTrace();
                                Toast.makeText(getApplicationContext(), "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new ReferDataErrorListener(noInternetLayout)) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("token", MyApplication.getToken());
                    return headers;
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("app_version", MyApplication.getApplicationVersion());
                    params.put("unique_device_id", Utils.encryptedValue(MyApplication.getMobileUniqueId()));
                    params.put("android_version", Constants.getAndroidVersion());
                    if (type.equals("add"))
                        params.put("parent_id", Utils.encryptedValue(friendIdEditText.getText().toString().replace("BC", "").replace("#", "")));
                    params.put("type", Utils.encryptedValue(type));
                    params.put("platform", "android");
                    Log.d("ReferAndEarnURL", API_URL);
                    Log.d("ReferAndEarnParams", "" + params);
                    return params;
                }
            };
            // Uses the app's shared Volley queue instead of a queue for this activity.
            requestQueue.add(stringRequest);
        } else {
            // Offline, no request and no progress dialog; only the no-internet view with its Retry
            // is shown.
            mainLayout.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_earn_with_bmb);
        // The rest of onCreate still runs after check_login, even when that call has already
        // called finish().
        check_login();
        Constants.ACTIVITY_NUM++;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Refer And Earn");
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The toolbar's Up arrow behaves like the Back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setData() {
        // Glide is given bannerUrl even when it is still "".
        Glide
                .with(EarnWithBC.this)
                .load(bannerUrl)
                .into(bannerImage);

        Log.d("banner_img_work_url", bannerUrl);

        if (!imageUrl.equals("")) {
            Picasso.with(this).load(imageUrl)
                    .placeholder(R.drawable.profile).error(R.drawable.profile).into(profileImage);
        }

        // Codes "1", "2" and "3" all show "msg_err" the same way. Any other value returns early,
        // without moving focus or resetting the state.
        if (errorState.equals("1")) {
            try {
                friendIdEditText.setError(responseJson.getString("msg_err"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (errorState.equals("2")) {
            try {
                friendIdEditText.setError(responseJson.getString("msg_err"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (errorState.equals("3")) {
            try {
                friendIdEditText.setError(responseJson.getString("msg_err"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return;
        }
        friendIdEditText.requestFocus();
        // Reset after showing, so the same error appears only once until the state is set again.
        errorState = "0";
    }
}
