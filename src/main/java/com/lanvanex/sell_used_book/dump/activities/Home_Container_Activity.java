/*
 * Hosts the app's main screen: a bottom navigation bar swaps four fragments into one container,
 * and a floating button slides over the selected tab to act as its highlighted icon. onCreate
 * wires the custom toolbar, reads the launching intent's extras to pick the first fragment, and
 * starts background work: a notification-click report, push-token upload, app-visit call and
 * notification permission request. The nav listener, onBackPressed and the toolbar menu all change
 * the tab through fragSelected and the shared container R.id.tempLayout. onSaveInstanceState and
 * onResume toggle isStateSaved so that back-press transactions are skipped after state is saved.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.HomeViewModel;
import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.UserAuthViewModel;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.fragments.Account_Fragment;
import com.lanvanex.sell_used_book.dump.fragments.Home_Fragment;
import com.lanvanex.sell_used_book.dump.fragments.Pickup_Fragment;
import com.lanvanex.sell_used_book.dump.fragments.SellBooks_Fragment;
import com.lanvanex.sell_used_book.dump.network.InternetConnection;
import com.lanvanex.sell_used_book.dump.network.URLConstants;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class Home_Container_Activity extends AppCompatActivity {

    private HomeViewModel homeViewModel;
    private UserAuthViewModel userAuthViewModel; // Declare a ViewModel
    /**
     * A quarter of the display width in pixels, set in onCreate and used to centre the floating
     * button over one of the four tabs; it stays 0 until onCreate runs.
     */
    private float parts4;
    /**
     * Index of the tab currently shown: 0 home, 1 sell books, 2 pickup, 3 account. onBackPressed
     * reads it to decide between going back to Home and offering to exit.
     */
    private int fragSelected = 0;
    private int fragSelect = 0;
    /**
     * These static view fields are reassigned on every onCreate, so they always point at the views
     * of the most recently created instance.
     */
    public static BottomNavigationView bottomNavigationView;
    public FloatingActionButton homeFab;
    public MenuBuilder toolbarMenu;
    public static TextView heading;
    public ImageButton moreHelpButton;
    public static TextView tool_Bar_Title;
    public ConstraintLayout toolbarLayout;
    public static TextView staging_text;
    /**
     * Copied from the "fragment_type" extra; empty opens Home and "3" opens Pickup. Any other
     * value commits no fragment in onCreate.
     */
    public String fragmentType = "";


    /**
     * Debounce flag for the bottom nav. It is set when a tab is handled and cleared 400 ms later,
     * so rapid taps cannot stack fragment transactions.
     */
    private boolean isClickInProgress = false;
    /**
     * True between onSaveInstanceState and the next onResume. While it is true, onBackPressed does
     * nothing, because a plain commit() would throw at that point.
     */
    private boolean isStateSaved = false;

    /**
     * Shows the FAQ in a full-screen dialog only once the server reply has been parsed. Offline,
     * an internet dialog is shown instead, and a failed or unparsable reply shows nothing.
     */
    private void OpenFaqDialog() {
        final Dialog dialog = new Dialog(Home_Container_Activity.this, android.R.style.Theme_Holo_NoActionBar);

        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_faq);

        WebView fullFaqView = dialog.findViewById(R.id.full_faq);
        ImageButton backButton = dialog.findViewById(R.id.faq_dialog_backBtn);
        LinearLayout faqLayout = dialog.findViewById(R.id.faq_Layout);
        TextView fullFaqT = dialog.findViewById(R.id.faqFull_Tv);
        ScrollView fullFaqTxt = dialog.findViewById(R.id.full_faq_txt);

        backButton.setOnClickListener(v -> dialog.dismiss());

        if (InternetConnection.isConnected(Home_Container_Activity.this)) {
            homeViewModel.getFAQ().observe(Home_Container_Activity.this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> response) {
                    if (response != null && response.isSuccessful()) {
                        try {
                            // The reply must be a JSON array, and only its first object is used;
                            // an empty array throws JSONException, which is caught, and the dialog
                            // is not shown.
                            JSONArray jItemsArray = new JSONArray(response.body().string());
                            JSONObject jsonObject = jItemsArray.getJSONObject(0);
                            Log.d("json_object",jsonObject.toString());
                            faqLayout.setVisibility(View.VISIBLE);
                            // An empty "faq_full" means the FAQ lives at "faq_url" and is loaded
                            // in the WebView; otherwise the HTML text is rendered in the
                            // scrollable TextView and the WebView is hidden.
                            if (jsonObject.getString("faq_full").equals("")) {
                                fullFaqView.setVisibility(View.VISIBLE);
                                fullFaqTxt.setVisibility(View.GONE);

                                WebSettings fullWebSetting = fullFaqView.getSettings();
                                fullWebSetting.setJavaScriptEnabled(true);
                                fullFaqView.loadUrl(jsonObject.getString("faq_url"));
                            } else {
                                fullFaqView.setVisibility(View.GONE);
                                fullFaqTxt.setVisibility(View.VISIBLE);
                                fullFaqT.setText(Html.fromHtml(jsonObject.getString("faq_full")));
                            }
                            dialog.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            });
        } else {
            Utils.showInternetDialog(Home_Container_Activity.this);
        }
    }

    /**
     * Moves the floating button to the centre of the chosen tab's quarter and fades it in while
     * lifting it. With a 1080 px screen, parts4 is 270, so the tab centres are 135, 405, 675 and
     * 945. Half the button's height is taken off to get its left edge: a 168 px button over Home
     * lands at x = 51.
     */
    private void animateFabBtn(int id) {
        if (id == R.id.home_pickup) {
            homeFab.setAlpha(0f);
            homeFab.setX(3 * parts4 - parts4 / 2 - homeFab.getHeight() / 2f);
            homeFab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pickup_icon_nav));
        } else if (id == R.id.home_home) {
            homeFab.setAlpha(0f);
            homeFab.setX(parts4 / 2 - homeFab.getHeight() / 2f);
            homeFab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.home_icon_nav));
        } else if (id == R.id.home_account) {
            homeFab.setAlpha(0f);
            homeFab.setX(4 * parts4 - parts4 / 2 - homeFab.getHeight() / 2f);
            homeFab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.accounts_icon_nav));
        } else if (id == R.id.home_sell_book) {
            homeFab.setAlpha(0f);
            homeFab.setX(parts4 + parts4 / 2 - homeFab.getHeight() / 2f);
            homeFab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sell_book_icon));
        }
        // Raises the button by half the nav bar's height; for a 168 px bar that is -84 px, and it
        // fades to full opacity over 500 ms.
        homeFab.animate().translationY(-bottomNavigationView.getHeight() / 2).alpha(1f).setDuration(500).start();
    }

    /**
     * Asks for confirmation before ending the activity; "No" just closes the dialog.
     */
    private void close_app_dailog() {
        new AlertDialog.Builder(this).setTitle("Exit").setMessage("Do you want to exit?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        }).setNegativeButton("No", null).show();
    }

    @Override
    public void onBackPressed() {
        // While the activity is already finishing, the default back behaviour is used unchanged.
        if (isFinishing()) {
            super.onBackPressed();
            return;
        }

        if (!isStateSaved) {
            try {
                // On any tab other than Home, back returns to Home instead of leaving. The
                // fragment tagged "HomeFragment" is reused if present; the tag is only assigned
                // here, so the first such back press creates a new one.
                if (fragSelected != 0) {
                    Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("HomeFragment");
                    if (homeFragment == null) {
                        homeFragment = new Home_Fragment();
                    }
                    getSupportFragmentManager().beginTransaction().replace(R.id.tempLayout, homeFragment, "HomeFragment").commit();
                    // This keeps the highlighted tab in step with the fragment just shown.
                    bottomNavigationView.setSelectedItemId(R.id.home_home);
                    fragSelected = 0;
                } else {
                    // Already on Home, so back offers to exit the app.
                    close_app_dailog();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_container);

        // Initialize the ViewModel
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        userAuthViewModel = ViewModelProviders.of(this).get(UserAuthViewModel.class); // Initialize ViewModel

        // The action bar shows only the custom toolbar layout, and every toolbar view below is
        // looked up inside that custom view.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.home_activity_toolbar);
        homeFab = findViewById(R.id.fabHomeBtn);

        heading = getSupportActionBar().getCustomView().findViewById(R.id.heading);
        moreHelpButton = getSupportActionBar().getCustomView().findViewById(R.id.home_moreHelpBtn);
        tool_Bar_Title = getSupportActionBar().getCustomView().findViewById(R.id.currentLocation);
        toolbarLayout = getSupportActionBar().getCustomView().findViewById(R.id.conrait_lyout);
        staging_text = getSupportActionBar().getCustomView().findViewById(R.id.staging_text);


        // When the activity was opened from a notification tap, the "clicked" status and the
        // "notificatiionID" extra are passed through Utils.encryptedValue and reported with the
        // stored token and device id.
        if (getIntent().getStringExtra("clicked") != null) {
            if (!getIntent().getStringExtra("clicked").equals("")) {
                String notification_status = Utils.encryptedValue("clicked");
                String notification_id = Utils.encryptedValue(getIntent().getStringExtra("notificatiionID"));

                Utils.updateNotification(getApplicationContext(), notification_status, notification_id, MyApplication.getToken(), MyApplication.getMobileUniqueId());

            }
        }



        // The token arrives asynchronously; it is stored and then sent to the server.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
               // The token is stored and sent only when the task succeeded; a failed task leaves
               // the stored token untouched.
               if(task.isSuccessful())
               {
                   if(task.isComplete())
                   {
                     String token = task.getResult();
                     ConfigData.setToken(Home_Container_Activity.this,token);
                     sendTokenToServer();
                   }
               }
            }
        });


        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (API 33), so older
        // versions skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { //API 33
            getNotificationPermission();
        }


        AppVisit();

        // Null extras make getExtras() return null; the resulting exception is caught and
        // fragmentType falls back to empty, which selects Home.
        try {

            Bundle data = getIntent().getExtras();
            fragmentType = data.getString("fragment_type", "");
        } catch (Exception e) {
            fragmentType = "";
        }

        // The staging label is shown only in non-live builds, as decided by Utils.is_live.
        if (Utils.is_live) {
            staging_text.setVisibility(View.GONE);
        } else {
            staging_text.setVisibility(View.VISIBLE);
        }

// -----------------------Note----------------------
// Bottom Navigation Bar Item Animation - ANIMATE THE IMAGE OF SELECTED BOTTOM NAV ITEM
// Animation using translationY
// Using FAB instead of BNItem Image

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Divides the width in float so the quarter keeps its fraction: a 1081 px screen gives
        // 270.25.
        parts4 = width / 4f;

        // Both the expand button and the location title open the address screen with the same
        // extras and log the same event.
        ImageButton header_dialog_button = getSupportActionBar().getCustomView().findViewById(R.id.expand_Dialogbox_location_btn);
        header_dialog_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.twoParameterEvent(Home_Container_Activity.this, "button_name","page_name","choose_location","home_container","button_click");
                Intent intent = new Intent(Home_Container_Activity.this, Manage_Address_Activity.class);
                intent.putExtra("from_profile", true);
                intent.putExtra("from_page", false);
                startActivity(intent);
            }
        });

        tool_Bar_Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.twoParameterEvent(Home_Container_Activity.this, "button_name","page_name","choose_location","home_container","button_click");
                Intent intent = new Intent(Home_Container_Activity.this, Manage_Address_Activity.class);
                intent.putExtra("from_profile", true);
                intent.putExtra("from_page", false);
                startActivity(intent);
            }
        });

        // The overflow menu is inflated once into a MenuBuilder; each tap on the help button wraps
        // it in a new popup anchored to that button, with icons forced on.
        toolbarMenu = new MenuBuilder(this);
        MenuInflater flater = new MenuInflater(this);
        flater.inflate(R.menu.home_toolbar_menu, toolbarMenu);

        moreHelpButton.setOnClickListener(v -> {
                    MenuPopupHelper menuPopupHelper = new MenuPopupHelper(Home_Container_Activity.this, toolbarMenu, v);
                    menuPopupHelper.setForceShowIcon(true);
                    toolbarMenu.setCallback(new MenuBuilder.Callback() {
                        @Override
                        public boolean onMenuItemSelected(@NonNull MenuBuilder menu, @NonNull MenuItem item) {
                            int id = item.getItemId();

                            if (id == R.id.faq_menu_item) {
                                EventUtil.twoParameterEvent(Home_Container_Activity.this, "button_name","page_name","faq_menu","home_container","button_click");
                                OpenFaqDialog();
                            } else if (id == R.id.help_menu_item) {
                                EventUtil.twoParameterEvent(Home_Container_Activity.this, "button_name","page_name","help_menu","home_container","button_click");
                                try {
                                    // The stored value must be longer than 8 characters; it is
                                    // trimmed, put after the +91 prefix in a messaging link and
                                    // opened with ACTION_VIEW. Any failure, including a missing
                                    // value, is swallowed and nothing opens.
                                    if (MyApplication.mSp.getKey("1234567890").length() > 8) {
                                        String url = "https://api.whatsapp.com/send?phone=+91" + MyApplication.mSp.getKey("1234567890").trim();
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        startActivity(i);
                                    }
                                }catch (Exception e)
                                {

                                }
                            } else if (id == R.id.how_itWorks_menu_item) {
                                EventUtil.twoParameterEvent(Home_Container_Activity.this, "button_name","page_name","how_it_works_menu","home_container","button_click");
                                try {
                                    // "How it works" switches back to the Home fragment, and it
                                    // does so only when another tab is showing.
                                    if (fragSelected != 0) {
                                        EventUtil.twoParameterEvent(Home_Container_Activity.this, "button_name","page_name","home","home_container","button_click");
                                        animateFabBtn(R.id.home_home);
                                        getSupportFragmentManager().beginTransaction().replace(R.id.tempLayout, new Home_Fragment()).commit();
                                        bottomNavigationView.setSelectedItemId(R.id.home_home);
                                    }
                                }catch (Exception e)
                                {

                                }
                            }
                            // Returning false leaves the popup's default item handling in place;
                            // the actions above have already run.
                            return false;
                        }

                        @Override
                        public void onMenuModeChange(@NonNull MenuBuilder menu) {

                        }
                    });
                    menuPopupHelper.show();
                }
        );

        // Placeholder shown until get_Current_Location replaces it with the saved city; if that
        // lookup throws, the placeholder stays.
        tool_Bar_Title.setText("Getting..");
        toolbarLayout.setVisibility(View.VISIBLE);
        heading.setVisibility(View.GONE);

        bottomNavigationView = findViewById(R.id.home_bottom_nav_view);
// ----------------------Note-------------------
// Changing the fab position
// Using post() to move fab after completing all other tasks
// Animation using animate()

        if (fragmentType.isEmpty()) {
            // post() defers the move until the button and nav bar are laid out, so getHeight()
            // returns real sizes instead of 0. Duration 0 makes it jump straight to the Home
            // position.
            homeFab.post(new Runnable() {
                @Override
                public void run() {
                    homeFab.animate()
                            .x(parts4 / 2 - homeFab.getHeight() / 2f)
                            .y(homeFab.getY() - bottomNavigationView.getHeight() / 2f)
                            .setDuration(0)
                            .start();
                }
            });
            getSupportFragmentManager().beginTransaction().replace(R.id.tempLayout, new Home_Fragment()).commit();

            // For when we click on home fragment but we were in any other fragment ---------
            bottomNavigationView.setSelectedItemId(R.id.home_home);
        } else if (fragmentType.equals("3")) {

            bottomNavigationView.setSelectedItemId(R.id.home_pickup);
            fragSelected = 2;

            // The button is hidden while its position is fixed after layout; for Pickup it is
            // placed at the centre of the third quarter.
            homeFab.setAlpha(0f);
            homeFab.post(new Runnable() {
                @Override
                public void run() {
                    homeFab.setX(3 * parts4 - parts4 / 2 - homeFab.getHeight() / 2f);
                }
            });
            homeFab.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pickup_icon_nav));
            getSupportFragmentManager().beginTransaction().replace(R.id.tempLayout, new Pickup_Fragment()).commit();


        }


        // Reads the saved city and postal code, checks the postal code and shows the city in the
        // toolbar; any exception is ignored.
        get_Current_Location();
        bottomNavigationView.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning false for an ignored tap also keeps the nav bar from marking that item
                // as selected.
                if (isClickInProgress || isFinishing()) {
                    return false; // If a click is already in progress or the activity is finishing, ignore this click
                }

                isClickInProgress = true;

                Fragment selectedFragment = null;

                // Each case records the tab index, logs the tap, moves the floating button and
                // builds a new fragment instance; fragSelect is reset to 0 in every case.
                switch (item.getItemId()) {
                    case R.id.home_sell_book:
                        fragSelected = 1;
                        EventUtil.twoParameterEvent(Home_Container_Activity.this, "button_name","page_name","sell_books","home_container","button_click");
                        animateFabBtn(R.id.home_sell_book);

                        selectedFragment = new SellBooks_Fragment();
                        fragSelect = 0;
                        break;
                    case R.id.home_pickup:
                        fragSelected = 2;
                        fragSelect = 0;
                        EventUtil.twoParameterEvent(Home_Container_Activity.this, "button_name","page_name","pickup","home_container","button_click");
                        animateFabBtn(R.id.home_pickup);
                        selectedFragment = new Pickup_Fragment();
                        break;
                    case R.id.home_home:
                        fragSelected = 0;
                        fragSelect = 0;
                        EventUtil.twoParameterEvent(Home_Container_Activity.this, "button_name","page_name","home","home_container","button_click");
                        animateFabBtn(R.id.home_home);
                        selectedFragment = new Home_Fragment();
                        break;
                    case R.id.home_account:
                        fragSelected = 3;
                        fragSelect = 0;
                        EventUtil.twoParameterEvent(Home_Container_Activity.this, "button_name","page_name","account","home_container","button_click");
                        animateFabBtn(R.id.home_account);
                        selectedFragment = new Account_Fragment();
                        break;
                }

                if (selectedFragment != null) {
                    try {
                        // commitAllowingStateLoss lets a tap that arrives after state is saved
                        // still swap the fragment instead of throwing.
                        getSupportFragmentManager().beginTransaction().replace(R.id.tempLayout, selectedFragment).commitAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

                // Delay before allowing the next click
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClickInProgress = false;
                    }
                }, 400); // 400 milliseconds

                return true;
            }
        });


        // Only warns about a missing connection; the screen still loads.
        if (!InternetConnection.isConnected(this)) {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", Home_Container_Activity.this);
        }



    }

    @Override
    public void onResume() {
        super.onResume();
        isStateSaved = false; // Reset the state saved flag when resuming the activity
        // The floating button's placement is repeated on resume for the Sell, Pickup and Account
        // tabs; Home is left where it is.
        if (bottomNavigationView.getSelectedItemId() == R.id.home_sell_book) {
            animateFabBtn(R.id.home_sell_book);
        }
        if (bottomNavigationView.getSelectedItemId() == R.id.home_pickup) {
            animateFabBtn(R.id.home_pickup);
        }
        if (bottomNavigationView.getSelectedItemId() == R.id.home_account) {
            animateFabBtn(R.id.home_account);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        isStateSaved = true;
    }


    /**
     * Reports an app visit when the internet is available; a successful reply body is only logged.
     */
    public void AppVisit() {
        if (Utils.isInternetAvailable(this)) {

            userAuthViewModel.AppVisitAPI().observe(this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> response) {
                    if (response != null) {
                        if (response.isSuccessful()) {
                            try {
                                String response_string = response.body().string();
                                Log.d("new_app_visit_response", response_string);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses Dexter to request notification permission. A denial only shows a toast, and when a
     * rationale is due the request simply continues without explaining.
     */
    private void getNotificationPermission() {
        Dexter.withActivity(this).withPermission("android.permission.POST_NOTIFICATIONS").withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {

            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                Toast.makeText(Home_Container_Activity.this, "Please Allow notification Permission", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).check();
    }


    private void get_Current_Location() {
        try {
                // City and postal code come from values saved earlier in MyApplication.mSp; the
                // postal code is checked through URLConstants.checkPincode before the title is
                // set.
                String city = MyApplication.mSp.getKey("CITY");

                URLConstants.checkPincode(this, MyApplication.mSp.getKey("POSTALCODE"));

                tool_Bar_Title.setText(city);

        } catch (Exception e) {
        }
    }

    /**
     * Closes the given dialog; the view argument is not used.
     */
    public static void dismissFaqDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Gives other code the quarter-width used for the button layout; it is 0 if called before the
     * activity's onCreate.
     */
    public static float getQuarterScreenWidth(Home_Container_Activity a) {
        return a.parts4;
    }

    /**
     * Runs only when a non-empty token has been stored and the internet is available; the reply is
     * observed but ignored.
     */
    private void sendTokenToServer() {
        if (!ConfigData.getToken(this).equals("") && Utils.isInternetAvailable(this)) {
            userAuthViewModel.UpdateToken().observe(this, new Observer<Response<ResponseBody>>() {
                @Override
                public void onChanged(Response<ResponseBody> responseBodyResponse) {
                    // Handle the live data changes here if needed
                }
            });
        }
    }
}
