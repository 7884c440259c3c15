/*
 * Tests the video player screen: it plays the URL passed in the video_url extra until its close
 * button is tapped, and it refuses an empty URL with a toast and finishes. It runs on plain
 * Robolectric, with no signed-in user or server state.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvanex.sell_used_book.dump.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private static VideoPlayer open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class).putExtra("video_url", url);
        return Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
    }

    @Test
    public void givenUrlPlaysUntilClosed() {
        VideoPlayer player = open("http://localhost:8765/parcel.mp4");
        // The shadow VideoView reports the URI it was given, so the test can check the extra
        // reached the view.
        assertEquals("http://localhost:8765/parcel.mp4", shadowOf(player.videoView).getVideoURIString());
        assertFalse(player.isFinishing());
        player.findViewById(R.id.closeVideo).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void emptyUrlIsRefused() {
        // An empty URL gives a toast, and the activity finishes during setup.
        VideoPlayer player = open("");
        assertEquals("Video URL is not valid", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
