/*
 * Shows intro slides fetched through HomeViewModel in a ViewPager and moves on to Login_Activity
 * when the continue button is pressed. The pager's adapter is built over the slides list before
 * any data arrives. The LiveData observer later refills that same list and notifies the adapter,
 * so the pager fills in once the response lands. Without a connection an alert is shown and no
 * fetch is made, but the continue button still works.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.HomeViewModel;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.adapter.IntroSliderAdapter;
import com.lanvanex.sell_used_book.dump.model.IntroSliderModel;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run intro: the slides from sell_home.php, then Login_Activity.
 */
public class MainActivity extends AppCompatActivity {

    public ViewPager introPager;
    public IntroSliderAdapter introSliderAdapter;
    public final List<IntroSliderModel> slides = new ArrayList<>();
    public HomeViewModel homeViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        introPager = findViewById(R.id.intro_pager);
        introSliderAdapter = new IntroSliderAdapter(this, slides);
        introPager.setAdapter(introSliderAdapter);
        findViewById(R.id.intro_continue).setOnClickListener(v -> {
            EventUtil.twoParameterEvent(MainActivity.this, "button_name", "page_name", "get_started", "intro_page", "button_click");
            // isnewuser is stored as "true" before Login_Activity starts, and finish removes this
            // screen so back does not return to the intro.
            MyApplication.mSp.setKey("isnewuser", "true");
            startActivity(new Intent(MainActivity.this, Login_Activity.class));
            finish();
        });

        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        getIntro();
    }

    private void getIntro() {
        if (!Utils.isInternetAvailable(this)) {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
            return;
        }
        homeViewModel.getIntro().observe(this, response -> {
            try {
                // A non-2xx response shows the same Server Error toast as a parse failure and
                // leaves the slides as they were.
                if (!response.isSuccessful()) {
                    Toast.makeText(MainActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The body must be an object holding an "intro" array. A missing key, or an item
                // that is not an object, throws into the catch below.
                JSONArray intro = new JSONObject(response.body().string()).getJSONArray("intro");
                // Clearing before the loop keeps a repeated delivery from the observer from adding
                // the slides twice.
                slides.clear();
                for (int i = 0; i < intro.length(); i++) {
                    JSONObject item = intro.getJSONObject(i);
                    IntroSliderModel slide = new IntroSliderModel();
                    slide.setTitle(item.getString("title"));
                    slide.setDesc(item.getString("desc"));
                    // Picasso refuses an empty path, and a slide without an image still shows its text.
                    slide.setImage(item.getString("image").isEmpty() ? null : item.getString("image"));
                    slides.add(slide);
                }
                introSliderAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                Toast.makeText(MainActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
