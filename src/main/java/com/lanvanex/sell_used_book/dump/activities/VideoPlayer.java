package com.lanvanex.sell_used_book.dump.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvanex.sell_used_book.dump.R;

/**
 * Plays the video named by the "video_url" extra and closes immediately when that extra is
 * missing, null or empty.
 */
public class VideoPlayer extends AppCompatActivity {
    public VideoView videoView;

    /**
     * Static entry point used by ClickDispatcher's default branch.
     */
    public static void handleCloseClick(VideoPlayer player, View view) {
        player.closeVideo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("video_url")) {
            String videoUrl = intent.getStringExtra("video_url");
            if (videoUrl != null && !videoUrl.isEmpty()) {
                playVideo(videoUrl);
                return;
            } else {
                Log.e("VideoPlayer", "Video URL is null or empty");
                Toast.makeText(this, "Video URL is not valid", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("VideoPlayer", "Intent does not contain video URL extra");
        }
        // Reached only when no usable URL was found, because the successful path returns early.
        finish();  // Finish the activity if no valid video URL is passed
    }

    private void playVideo(String videoUrl) {
        // Find the closeVideo ImageView and set the click listener
        videoView = findViewById(R.id.videoView);
        ImageView closeVideo = findViewById(R.id.closeVideo);
        closeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeVideo();  // Close the video and finish activity
            }
        });

        // Add key listener for Back button
        videoView.setOnKeyListener((v, keyCode, event) -> {
            // Consumes only the back key, stopping playback before finishing. Other keys pass
            // through to the view.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                stopVideo();  // Stop video
                finish();     // Finish activity
                return true;
            }
            return false;
        });

        try {
            // Check if it's a remote URL
            Uri videoUri;
            // Any value starting with "http" counts as remote, which already covers "https".
            // Anything else is appended to an android.resource URI for this package, so the value
            // must name a raw resource.
            if (videoUrl.startsWith("http") || videoUrl.startsWith("https")) {
                videoUri = Uri.parse(videoUrl); // Remote URL
            } else {
                // Local resource from raw folder
                videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + videoUrl);
            }

            // Set video URI
            videoView.setVideoURI(videoUri);

            // Set the OnPreparedListener to start the video playback once it's ready
            videoView.setOnPreparedListener(mp -> mp.start());

            // Set a media controller for the video
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("VideoPlayback", "Error during video playback: " + e.getMessage());
            Toast.makeText(this, "Error playing video", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Playback is stopped before finishing so it does not continue while the activity is torn
     * down.
     */
    private void closeVideo() {
        stopVideo();  // Stop the video
        finish();     // Finish the activity
    }

    private void stopVideo() {
        if (videoView != null) {
            videoView.stopPlayback();  // Stop the video playback
        }
    }

    @Override
    public void onBackPressed() {
        // Stop video when back button is pressed
        stopVideo();
        super.onBackPressed();  // Call the super method to close the activity
    }
}
