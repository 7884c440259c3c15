/*
 * Builds the pages of a banner slider from a list of models, where each page shows either a photo
 * loaded by Picasso or a video played in a VideoView. A page's video only starts once that page is
 * the current one: setPrimaryItem resumes the shown video, and its prepared callback stops the
 * shared autoslider and starts playback. The completion callback restarts the slider. A mute state
 * and the playing MediaPlayer are held on the adapter and shared by every page. Tapping a photo
 * opens a browser chooser, an in-app web page or the sell screen, depending on the model's click
 * fields.
 */
package com.lanvanex.sell_used_book.dump.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.activities.Sell_your_books;
import com.lanvanex.sell_used_book.dump.activities.WebViewActivity;
import com.lanvanex.sell_used_book.dump.autoslider;
import com.lanvanex.sell_used_book.dump.model.Imagemodel;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageSLiderAdapter extends PagerAdapter {

    public final Context context;
    public final List<Imagemodel> imageList;
    /**
     * Every instantiateItem call overwrites these view fields, so after paging they point at the
     * most recently built page, which is usually a neighbour and not the shown page.
     */
    public ImageView imageView;
    public VideoView videoView;
    public ProgressBar progressBar;
    private LayoutInflater layoutInflater;
    private ImageView muteBtn;
    /**
     * Shared by all pages, so muting one video keeps later videos muted when they are prepared.
     */
    private boolean muted = false;
    /**
     * Holds the player of the video that is playing now: onPrepared replaces it and onCompletion
     * sets it to null, so the pause and mute code below can meet a null or never-prepared player.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Stopped while a video plays and started again when the video completes.
     */
    public final autoslider autoSlider;
    private final ViewPager viewPager;
    /** The page last shown, so a video page starts once each time it becomes the shown one. */
    private Object shownPage;

    public ImageSLiderAdapter(Context context, List<Imagemodel> imageList, ViewPager viewPager, autoslider autoSlider) {
        this.context = context;
        this.imageList = imageList;
        this.autoSlider = autoSlider;
        this.viewPager = viewPager;

    }

    // detects file type based on extension
    private String getFileTypeFromURL(String url) {
        Log.d("mainrl", url);
        // This is a substring match anywhere in the URL, not a check of the ending, so
        // ".../clip.mp4?x=1" still counts as video and every other URL counts as a photo.
        if (url.contains("mp4")) {
            return "video";
        }
        return "photo";
    }


    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @SuppressLint("WrongConstant")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View v = null;
        try {
            layoutInflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            v = layoutInflater.inflate(R.layout.banner_image_layout, null);
            // Inflating with a null parent and adding the view here makes the returned view the
            // same object that isViewFromObject compares and destroyItem removes.
            container.addView(v, 0);
            imageView = v.findViewById(R.id.imageView);
            videoView = v.findViewById(R.id.videoview);
            muteBtn = v.findViewById(R.id.mute_btn);
            progressBar = v.findViewById(R.id.progrss_bar);
            final Imagemodel model = imageList.get(position);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (model != null) {

                        // Only a click value of "1" acts on a tap. "0" shows a debug toast, and
                        // any other value, or an unmatched click_id, does nothing.
                        if ("1".equals(model.getClick())) {


                            if ("External".equals(model.getClick_id())) {
                                String url = model.getClick_value();
                                String regex = "^(https?|ftp|file)://.+";
                                Pattern pattern = Pattern.compile(regex);
                                Matcher matcher = pattern.matcher(url);

                                if (matcher.matches()) {
                                    Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "Choose a browser");
                                    if (chooser.resolveActivity(context.getPackageManager()) != null) {
                                        context.startActivity(chooser);
                                    } else {
                                        Toast.makeText(context, "No Browser Found", Toast.LENGTH_SHORT).show();

                                    }

                                } else {
                                    // The invalid-URL toast appears only when Utils.is_live is
                                    // false. Otherwise the tap is silently ignored.
                                    if (!Utils.is_live)
                                        Toast.makeText(context, "Invalid URL", Toast.LENGTH_SHORT).show();

                                }


                            } else if ("Internal".equals(model.getClick_id())) {

                                // The click value is passed unchanged as the "url" extra of
                                // WebViewActivity.
                                String packageName = model.getClick_value();

                                Intent intent = new Intent(context, WebViewActivity.class);
                                intent.putExtra("url", packageName);
                                context.startActivity(intent);


                            }else if ("SellBook".equalsIgnoreCase(model.getClick_id())){
                                    // Unlike the two checks above, "SellBook" is matched ignoring
                                    // case, and no extras are sent.
                                    Intent intent = new Intent(context, Sell_your_books.class);
                                    context.startActivity(intent);
                            }
                        } else if ("0".equals(model.getClick())) {
                            if (!Utils.is_live) Toast.makeText(context, "Image is not clickable", Toast.LENGTH_SHORT).show();
                        }


                    }
                }
            });

            // get URL of file to load
            String URL = model.getPhoto();
            // The same photo URL decides the branch below and is passed to the VideoView or to
            // Picasso.
            String fileType = getFileTypeFromURL(URL);

            // initialize MUTE button
            if (muted) {
                // Sets the icon from the shared mute state, so a new page shows the state that was
                // last chosen on any page.
                muteBtn.setImageDrawable(context.getDrawable(R.drawable.mute));
            } else {
                muteBtn.setImageDrawable(context.getDrawable(R.drawable.volume));
            }

            // Load Media (Video or Image) detect using file extension
            if ("video".equals(fileType)) {
                // VIDEO
                muteBtn.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);

                // This page's own views: the fields move on to each page built after it.
                final ImageView pageMuteBtn = muteBtn;
                // These locals stay bound to this page, so the callbacks below change this page's
                // views even after the fields point at another page.
                final ProgressBar pageProgressBar = progressBar;
                videoView.setVideoPath(model.getPhoto());
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // A page built beside the shown one waits; setPrimaryItem prepares it
                        // again once it is shown.
                        if (viewPager.getCurrentItem() != position) {
                            return;
                        }
                        //stop the sliding
                        autoSlider.stopslider(context);
                        pageMuteBtn.setVisibility(View.VISIBLE);
                        pageProgressBar.setVisibility(View.GONE);
                        // The prepared player is stored on the adapter so the mute button on any
                        // page can change its volume.
                        ImageSLiderAdapter.this.mediaPlayer = mediaPlayer;
                        // The shared mute state is applied before start so a muted video never
                        // plays a burst of sound.
                        if (muted) {
                            mediaPlayer.setVolume(0, 0);
                        } else {
                            mediaPlayer.setVolume(1, 1);
                        }
                        mediaPlayer.start();
                    }
                });
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // Clearing the player makes the mute button do nothing until another video
                        // is prepared.
                        ImageSLiderAdapter.this.mediaPlayer = null;
                        pageProgressBar.setVisibility(View.GONE);
                        //start the sliding after video is completed
                        autoSlider.startslider(context);
                    }
                });
            } else {
                // IMAGE
                muteBtn.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                // Photos are loaded asynchronously into this page's ImageView.
                Picasso.with(context).load(model.getPhoto()).into(imageView);
                try {
                    // Building a photo page pauses whatever player the adapter holds. The call can
                    // throw when that player is null or was never prepared, and the catch keeps
                    // page building going.
                    mediaPlayer.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // MUTE button on CLICK
            muteBtn.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View view) {
                    // With no player held, the tap changes neither the mute state nor the icon.
                    if (mediaPlayer != null) {
                        if (muted) {
                            muted = false;
                            ((ImageView) view).setImageDrawable(context.getDrawable(R.drawable.volume));
                            mediaPlayer.setVolume(1, 1);
                        } else {
                            muted = true;
                            ((ImageView) view).setImageDrawable(context.getDrawable(R.drawable.mute));
                            mediaPlayer.setVolume(0, 0);
                        }
                    }
                }
            });

        } catch (Exception e) {
            // If any step throws, the trace is printed and v is still returned. v is null when
            // inflation failed and may be half set up otherwise.
            e.printStackTrace();

        }
        return v;
    }


    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The ViewPager calls this repeatedly for the same page, and comparing with shownPage
        // limits the work to once per page change. The instanceof check skips a null object from a
        // failed instantiateItem.
        if (object != shownPage && object instanceof View) {
            shownPage = object;
            VideoView shownVideo = ((View) object).findViewById(R.id.videoview);
            if (shownVideo.getVisibility() == View.VISIBLE && !shownVideo.isPlaying()) {
                // resume reopens the video, so it is prepared again. This time the position check
                // in onPrepared passes, and playback starts and the slider stops.
                shownVideo.resume();
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view, but does not stop the video on it.
        container.removeView((View) object);
    }
}
