/*
 * Tests the Home tab's banner pager, content cards and best-seller list, then ImageSLiderAdapter
 * on its own with a video page. The first test signs in, builds the home screen, polls until all
 * three lists are filled from the server, then clicks each banner and checks the intent it starts,
 * following the web banner into WebViewActivity. The second test builds a bare ViewPager and
 * adapter without any activity and calls the video page's prepared listener by hand, showing that
 * playback and the slider stop wait until the page becomes primary.
 */
package com.lanvanex.sell_used_book.dump.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;
import com.lanvanex.sell_used_book.dump.activities.Home_Container_Activity;
import com.lanvanex.sell_used_book.dump.activities.Sell_your_books;
import com.lanvanex.sell_used_book.dump.activities.WebViewActivity;
import com.lanvanex.sell_used_book.dump.adapter.ImageSLiderAdapter;
import com.lanvanex.sell_used_book.dump.autoslider;
import com.lanvanex.sell_used_book.dump.model.Imagemodel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

public class Home_FragmentTest extends StandInTest {

    /**
     * Asks the adapter for the page view at this position and clicks its image; returns the intent
     * that click started, or null if it started none.
     */
    private static Intent clickBanner(Home_Container_Activity activity, ViewPager pager, int position) {
        View page = (View) pager.getAdapter().instantiateItem(pager, position);
        page.findViewById(R.id.imageView).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void bannersSlideAndActByKindCardsShowAndBestSellerSells() {
        signIn();
        // The home screen is built with notification permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Home_Container_Activity activity = Robolectric.buildActivity(Home_Container_Activity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.banner_pager);
        RecyclerView content = activity.findViewById(R.id.content_recView);
        RecyclerView best = activity.findViewById(R.id.best_sell_recView);
        // Polls until the server's 3 banners, 2 content cards and 5 best sellers are all shown.
        waitUntil(() -> pager.getAdapter().getCount() == 3 && content.getChildCount() == 2 && best.getChildCount() == 5);
        // The pager moving from page 0 to page 1 on its own shows the auto slider is running.
        waitUntil(() -> pager.getCurrentItem() == 1);

        assertEquals("Books we buy", ((TextView) content.getChildAt(0).findViewById(R.id.hfC_title)).getText().toString());

        assertEquals(Sell_your_books.class.getName(), clickBanner(activity, pager, 0).getComponent().getClassName());
        Intent web = clickBanner(activity, pager, 1);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Builds WebViewActivity from the banner's own intent to check the URL that intent makes
        // it load.
        WebView page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get().findViewById(R.id.web_view);
        assertEquals("https://www.example.com/how-pickup-works", shadowOf(page).getLastLoadedUrl());
        // A chooser activity answering ACTION_CHOOSER with the default category is registered so
        // the third banner's chooser intent resolves; its real target is the intent held in
        // EXTRA_INTENT.
        ComponentName chooser = new ComponentName("android", "ChooserActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter choosing = new IntentFilter(Intent.ACTION_CHOOSER);
        choosing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chooser, choosing);
        Intent external = clickBanner(activity, pager, 2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.example.com/blog", external.getDataString());

        View first = best.getChildAt(0);
        // The button label carries the price the server gives the first best seller.
        assertEquals("SELL BOOK ₹299", ((TextView) first.findViewById(R.id.sell_book_btn)).getText().toString());
        first.findViewById(R.id.sell_book_btn).performClick();
        Intent sell = shadowOf(activity).getNextStartedActivity();
        assertEquals(Sell_your_books.class.getName(), sell.getComponent().getClassName());
        // Selling from a best-seller card passes that book's ISBN on to Sell_your_books.
        assertEquals("9788190000017", sell.getStringExtra("isbn"));
    }

    /**
     * A banner model with only its photo set; the adapter treats the photo as either an image or a
     * video clip.
     */
    private static Imagemodel banner(String photo) {
        Imagemodel model = new Imagemodel();
        model.setPhoto(photo);
        return model;
    }

    @Test
    public void aVideoBannerBuiltBesideTheShownPagePlaysOnceItIsShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(context);
        // A one-element array so the anonymous slider callbacks can write it; it starts true as if
        // the slider were running.
        boolean[] sliding = {true};
        Imagemodel image = banner("android.resource://com.lanvanex.sell_used_book.dump/drawable/placeholder");
        String clip = "http://localhost:8765/files/clip.mp4";
        // Image pages on both sides put the video at position 1.
        ImageSLiderAdapter adapter = new ImageSLiderAdapter(context, List.of(image, banner(clip), image), pager, new autoslider() {
            public void startslider(Context c) { sliding[0] = true; }
            public void stopslider(Context c) { sliding[0] = false; }
        });
        pager.setAdapter(adapter);
        // Builds the video page and its right neighbour, as ViewPager builds pages beside the one
        // shown, while page 1 is not yet primary.
        View videoPage = (View) adapter.instantiateItem(pager, 1);
        adapter.instantiateItem(pager, 2);
        VideoView video = videoPage.findViewById(R.id.videoview);
        // Registers the clip with the shadow MediaPlayer so setDataSource and prepare succeed for
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo());
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(clip);
        player.prepare();
        // Prepared while not primary: the slider keeps running and the player is not started.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertTrue(sliding[0]);
        assertFalse(player.isPlaying());

        // Making page 1 primary resumes the video; the next prepared callback then stops the
        // slider, starts the player and hides the progress bar.
        pager.setCurrentItem(1);
        adapter.setPrimaryItem(pager, 1, videoPage);
        assertEquals(ShadowVideoView.RESUME, shadowOf(video).getCurrentVideoState());
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertFalse(sliding[0]);
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, videoPage.findViewById(R.id.progrss_bar).getVisibility());
    }
}
