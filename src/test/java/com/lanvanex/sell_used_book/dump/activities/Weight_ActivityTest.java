/*
 * Tests the parcel screen that records a video and a weight for an order and uploads them. On
 * success it moves on to the label and summary screen, and from there to the payout modes. open()
 * builds the order with the payment test's pendingOrder() and starts the screen with the extras it
 * receives when a parcel video is required. The main test follows the upload through
 * Instructions_Activity and Pick_Up_Activity, and checks that the video's bytes come back
 * unchanged.
 */
package com.lanvanex.sell_used_book.dump.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.Store;

public class Weight_ActivityTest extends StandInTest {
    private Store.Order order;
    private Weight_Activity activity;

    /** Opened as Add_Pick_Up_Details_Activity opens it for an order that needs a parcel video. */
    @Before
    public void open() {
        signIn();
        order = Select_Payment_Method_ActivityTest.pendingOrder();
        // is_pickup_available false and ask_video_req "1" are the extras for an order that needs a
        // parcel video. The video_* extras fill the screen's heading.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Weight_Activity.class)
                .putExtra("bank_ac", "0").putExtra("upi_detail", "0").putExtra("order_id", order.id)
                .putExtra("final_amount", "60.0").putExtra("is_pickup_available", false).putExtra("total_books", "1")
                .putExtra("video_title", "Record your parcel").putExtra("video_subtitle", "Show every book")
                .putExtra("video_icon", "").putExtra("ask_video_req", "1");
        activity = Robolectric.buildActivity(Weight_Activity.class, intent).setup().get();
    }

    @Test
    public void videoAndWeightAreUploaded_theLabelAndSummaryLeadToThePayoutModes() throws Exception {
        assertEquals("Record your parcel", ((TextView) activity.findViewById(R.id.video_title)).getText().toString());
        // The camera permission is granted before Record is tapped, so the click starts the
        // capture intent instead of a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.record_btn).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        File video = File.createTempFile("parcel", ".mp4");
        // A 20,000-byte file stands in as the recorded video. It is returned as the capture result
        // through its file Uri.
        Files.write(video.toPath(), new byte[20000]);
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        activity.weightInput.setText("1.5");
        activity.uploadButton.performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("1.5", order.info.get("weight"));
        // The progress bar reaches 100 once the upload has finished and the next screen has
        // started.
        assertEquals(100, activity.uploadProgress.getProgress());

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next intent carries the label image that the upload stored on the order.
        assertEquals(order.info.get("label_img"), next.getStringExtra("label_img"));
        Instructions_Activity instructions = Robolectric.buildActivity(Instructions_Activity.class, next).setup().get();
        assertEquals(order.info.get("label_img"), shadowOf(instructions.webView).getLastLoadedUrl());
        waitUntil(() -> instructions.orderIdView.getText().toString().equals("OrderID: " + order.id));
        assertEquals("₹60", instructions.totalAmountView.getText().toString());
        assertEquals("Asha Rao", instructions.customerNameView.getText().toString());
        instructions.nextButton.performClick();
        Intent payout = shadowOf(instructions).getNextStartedActivity();
        assertEquals(Select_Payment_Method_Activity.class.getName(), payout.getComponent().getClassName());
        assertEquals(order.id, payout.getStringExtra("order_id"));
        // Instructions passes on the order id and the "60.0" final amount that the payout screen
        // expects.
        assertEquals("60.0", payout.getStringExtra("final_amount"));

        Pick_Up_Activity pickup = Robolectric.buildActivity(Pick_Up_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Pick_Up_Activity.class).putExtra("order_id", order.id)).setup().get();
        // Pick_Up_Activity loads the order asynchronously, and a non-empty sell ID shows it has
        // loaded.
        waitUntil(() -> pickup.sellIdTV.length() > 0);
        pickup.watch_video_btn.performClick();
        // The bytes fetched from the video_url the pickup screen opens must equal the recorded
        // file's bytes, so the upload round-trips unchanged.
        assertArrayEquals(Files.readAllBytes(video.toPath()), fetch(shadowOf(pickup).getNextStartedActivity().getStringExtra("video_url")));
    }

    @Test
    public void weightAndVideoAreRequired() {
        activity.uploadButton.performClick();
        // The weight is checked before the video, so an empty form reports the missing weight
        // first.
        assertEquals("Please Enter Parcel Weight", ShadowToast.getTextOfLatestToast());
        activity.weightInput.setText("2");
        activity.uploadButton.performClick();
        assertEquals("Please Record Parcel Video", ShadowToast.getTextOfLatestToast());
        // Neither refusal sends anything, so the order has no weight stored.
        assertEquals(null, order.info.get("weight"));
    }
}
