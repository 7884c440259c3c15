package com.lanvanex.sell_used_book.dump.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.activities.Home_Container_Activity;
import com.lanvanex.sell_used_book.dump.activities.Sell_your_books;
import com.lanvanex.sell_used_book.dump.activities.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class Home_FragmentTest extends StandInTest {

    private static Intent clickBanner(Home_Container_Activity activity, ViewPager pager, int position) {
        View page = (View) pager.getAdapter().instantiateItem(pager, position);
        page.findViewById(R.id.imageView).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bannersSlideAndActByKindCardsShowAndBestSellerSells() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Home_Container_Activity activity = Robolectric.buildActivity(Home_Container_Activity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.banner_pager);
        RecyclerView content = activity.findViewById(R.id.content_recView);
        RecyclerView best = activity.findViewById(R.id.best_sell_recView);
        waitUntil(() -> pager.getAdapter().getCount() == 3 && content.getChildCount() == 2 && best.getChildCount() == 5);
        waitUntil(() -> pager.getCurrentItem() == 1);

        assertEquals("Books we buy", ((TextView) content.getChildAt(0).findViewById(R.id.hfC_title)).getText().toString());

        assertEquals(Sell_your_books.class.getName(), clickBanner(activity, pager, 0).getComponent().getClassName());
        Intent web = clickBanner(activity, pager, 1);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebView page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get().findViewById(R.id.web_view);
        assertEquals("https://www.example.com/how-pickup-works", shadowOf(page).getLastLoadedUrl());
        ComponentName chooser = new ComponentName("android", "ChooserActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter choosing = new IntentFilter(Intent.ACTION_CHOOSER);
        choosing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chooser, choosing);
        Intent external = clickBanner(activity, pager, 2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.example.com/blog", external.getDataString());

        View first = best.getChildAt(0);
        assertEquals("SELL BOOK ₹299", ((TextView) first.findViewById(R.id.sell_book_btn)).getText().toString());
        first.findViewById(R.id.sell_book_btn).performClick();
        Intent sell = shadowOf(activity).getNextStartedActivity();
        assertEquals(Sell_your_books.class.getName(), sell.getComponent().getClassName());
        assertEquals("9788190000017", sell.getStringExtra("isbn"));
    }
}
