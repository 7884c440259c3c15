/*
 * Builds the home tab's banner pager and two lists, each with an empty backing list, and fills
 * them from the view model's responses. One response fills both banners and content cards; a
 * second fills the best sellers as raw JSON objects. Each handler clears and refills its lists,
 * then notifies the adapters. A handler on the main looper pages through the banners every three
 * seconds; it is started in onResume and removed in onPause.
 */
package com.lanvanex.sell_used_book.dump.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.HomeViewModel;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.adapter.HomeContentAdapter;
import com.lanvanex.sell_used_book.dump.adapter.ImageSLiderAdapter;
import com.lanvanex.sell_used_book.dump.adapter.MostSellingbooks_Adapter;
import com.lanvanex.sell_used_book.dump.autoslider;
import com.lanvanex.sell_used_book.dump.model.HomeContentModel;
import com.lanvanex.sell_used_book.dump.model.Imagemodel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The home tab: banners, content cards and best sellers.
 */
public class Home_Fragment extends Fragment implements autoslider {

    /**
     * Milliseconds between banner pages.
     */
    private static final long SLIDE_DELAY = 3000;

    private HomeViewModel homeViewModel;
    private ViewPager bannerPager;
    private ImageSLiderAdapter bannerAdapter;
    private HomeContentAdapter contentAdapter;
    private MostSellingbooks_Adapter bestSellAdapter;
    private final List<Imagemodel> banners = new ArrayList<>();
    private final List<HomeContentModel> contents = new ArrayList<>();
    /**
     * Kept as raw JSON objects and handed straight to the adapter.
     */
    private final ArrayList<JSONObject> bestSellers = new ArrayList<>();

    private final Handler sliderHandler = new Handler(Looper.getMainLooper());
    /**
     * Each run schedules itself again, so paging goes on until the callback is removed. With 3
     * banners on page 2 it moves to (2+1)%3 = 0, back to the first. With 0 or 1 banners it stays
     * put but keeps rescheduling.
     */
    private final Runnable slideNext = new Runnable() {
        @Override
        public void run() {
            if (bannerAdapter.getCount() > 1) {
                bannerPager.setCurrentItem((bannerPager.getCurrentItem() + 1) % bannerAdapter.getCount());
            }
            sliderHandler.postDelayed(this, SLIDE_DELAY);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_, container, false);
        // ViewModelProviders.of(this) scopes the view model to this fragment.
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);

        bannerPager = view.findViewById(R.id.banner_pager);
        // The fragment passes itself as the autoslider along with the pager.
        bannerAdapter = new ImageSLiderAdapter(getContext(), banners, bannerPager, this);
        bannerPager.setAdapter(bannerAdapter);

        RecyclerView contentRecycler = view.findViewById(R.id.content_recView);
        contentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        contentAdapter = new HomeContentAdapter(getContext(), contents, true);
        contentRecycler.setAdapter(contentAdapter);

        RecyclerView bestSellRecycler = view.findViewById(R.id.best_sell_recView);
        bestSellRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        bestSellAdapter = new MostSellingbooks_Adapter(getContext(), bestSellers);
        bestSellRecycler.setAdapter(bestSellAdapter);

        // The adapters are already attached to their empty lists, so each load only has to fill a
        // list and notify.
        loadHome();
        loadBestSellers();
        return view;
    }

    private void loadHome() {
        // Observing with the view's lifecycle owner drops the observer when the view is destroyed.
        // A new view adds a new observer.
        homeViewModel.getBanner().observe(getViewLifecycleOwner(), new Observer<Response<ResponseBody>>() {
            @Override
            public void onChanged(Response<ResponseBody> response) {
                // A null or failed response leaves whatever is already shown.
                if (response == null || !response.isSuccessful()) {
                    return;
                }
                try {
                    // body().string() reads the body, and it can be read only once.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    JSONArray bannerArray = jsonObject.getJSONArray("banners");
                    // Clearing first keeps repeated deliveries from doubling the list. A missing
                    // key throws inside the try, which stops everything after it, including the
                    // content section.
                    banners.clear();
                    for (int i = 0; i < bannerArray.length(); i++) {
                        JSONObject item = bannerArray.getJSONObject(i);
                        Imagemodel model = new Imagemodel();
                        model.setName(item.getString("name"));
                        model.setUrl(item.getString("url"));
                        model.setPhoto(item.getString("photo"));
                        model.setClick(item.getString("click"));
                        model.setClick_value(item.getString("click_value"));
                        model.setClick_id(item.getString("click_id"));
                        banners.add(model);
                    }
                    bannerAdapter.notifyDataSetChanged();

                    JSONArray contentArray = jsonObject.getJSONArray("content");
                    contents.clear();
                    for (int i = 0; i < contentArray.length(); i++) {
                        JSONObject item = contentArray.getJSONObject(i);
                        // The model is built from image, desc and title, in that order.
                        contents.add(new HomeContentModel(item.getString("image"), item.getString("desc"), item.getString("title")));
                    }
                    contentAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("home_banner", "" + e);
                }
            }
        });
    }

    private void loadBestSellers() {
        // The argument "0" is passed as given.
        homeViewModel.GetMostSellingBook("0").observe(getViewLifecycleOwner(), new Observer<Response<ResponseBody>>() {
            @Override
            public void onChanged(Response<ResponseBody> response) {
                if (response == null || !response.isSuccessful()) {
                    return;
                }
                try {
                    JSONArray books = new JSONObject(response.body().string()).getJSONArray("data");
                    bestSellers.clear();
                    for (int i = 0; i < books.length(); i++) {
                        bestSellers.add(books.getJSONObject(i));
                    }
                    bestSellAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e("most_sell", "" + e);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paging runs only while the fragment is resumed and stops in onPause.
        startslider(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        stopslider(getContext());
    }

    @Override
    public void startslider(Context context) {
        // Removing before posting keeps a single chain; two chains would page twice per delay.
        sliderHandler.removeCallbacks(slideNext);
        sliderHandler.postDelayed(slideNext, SLIDE_DELAY);
    }

    @Override
    public void stopslider(Context context) {
        sliderHandler.removeCallbacks(slideNext);
    }
}
