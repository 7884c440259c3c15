/*
 * Collects a parcel's weight and, when the order asks for it, a video recorded by the device's
 * camera app, then uploads both in one multipart request. The record button makes sure the CAMERA
 * permission is granted and starts the capture intent; onActivityResult keeps the returned Uri in
 * videoUri. The upload button checks the weight, then the video requirement, then the connection,
 * before calling upload. upload streams the video through a CountingRequestBody that drives the
 * progress bar. A "success" reply forwards every incoming extra plus label_img to
 * Instructions_Activity; any other reply, or a failure, is shown as a toast and the button is
 * enabled again.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanvanex.sell_used_book.dump.Interface.RetroApiService;
import com.lanvanex.sell_used_book.dump.Mvvm.network.RetroInstance;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.network.InternetConnection;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.Constants;
import com.lanvanex.sell_used_book.dump.utility.CountingRequestBody;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Parcel weight and video for orders that need them: the video is recorded by the camera app, then
 * both are uploaded and the order's shipping label is shown on Instructions_Activity.
 */
public class Weight_Activity extends AppCompatActivity {
    /**
     * These request codes keep the video capture result apart from the camera permission result.
     */
    private static final int REQUEST_VIDEO = 1;
    private static final int REQUEST_CAMERA = 2;
    public EditText weightInput;
    public TextView videoStatus;
    public ProgressBar uploadProgress;
    public Button uploadButton;
    public Uri videoUri;
    /**
     * orderId comes from the order_id extra. An askVideo of "1" makes a recorded video required;
     * any other value, including the empty default, makes it optional.
     */
    public String orderId = "", askVideo = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        TextView title = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton back = getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title.setText("Parcel details");

        Bundle extras = getIntent().getExtras();
        orderId = extras.getString("order_id");
        askVideo = extras.getString("ask_video_req", "");
        ((TextView) findViewById(R.id.video_title)).setText(extras.getString("video_title"));
        ((TextView) findViewById(R.id.video_subtitle)).setText(extras.getString("video_subtitle"));
        String icon = extras.getString("video_icon", "");
        // An empty video_icon extra leaves the image view as laid out, since Picasso rejects an
        // empty path.
        if (!icon.isEmpty()) {
            Picasso.with(this).load(icon).into((ImageView) findViewById(R.id.video_icon));
        }
        weightInput = findViewById(R.id.weight_ET);
        videoStatus = findViewById(R.id.video_status);
        uploadProgress = findViewById(R.id.upload_progress);
        uploadButton = findViewById(R.id.upload_btn);

        findViewById(R.id.record_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(Weight_Activity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    recordVideo();
                } else {
                    // If the user denies the request, nothing more happens until the button is
                    // pressed again.
                    ActivityCompat.requestPermissions(Weight_Activity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }
            }
        });
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.twoParameterEvent(Weight_Activity.this, "button_name", "page_name", "continue", "weight_page", "button_click");
                String weight = weightInput.getText().toString().trim();
                // Accepts digits with an optional decimal part: "2.5" passes, while ".5", "2." and
                // "-1" fail. "0" matches the pattern but fails the greater-than-zero test.
                if (!weight.matches("\\d+(\\.\\d+)?") || Double.parseDouble(weight) <= 0) {
                    Toast.makeText(getApplicationContext(), "Please Enter Parcel Weight", Toast.LENGTH_SHORT).show();
                } else if (askVideo.equals("1") && videoUri == null) {
                    Toast.makeText(getApplicationContext(), "Please Record Parcel Video", Toast.LENGTH_SHORT).show();
                } else if (InternetConnection.isConnected(getApplicationContext())) {
                    upload(weight);
                } else {
                    ConfigData.showAlertMessage("Please check your Internet Connection and try again..", Weight_Activity.this);
                }
            }
        });
    }

    private void recordVideo() {
        // No output location is given, so the camera app chooses where to store the video and
        // returns its content Uri in the result.
        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recordVideo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or a result without a Uri, keeps any earlier video.
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            videoUri = data.getData();
            videoStatus.setText("Video recorded");
        }
    }

    /** A plain text part; null (left out, as Retrofit leaves out null form fields) for a null value. */
    private static RequestBody text(String value) {
        return value == null ? null : RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /** The recorded video, streamed from its content Uri while OkHttp writes the request. */
    private RequestBody videoBody() {
        // A length of -1 marks the size as unknown to OkHttp when the descriptor cannot be opened.
        long length = -1;
        try (AssetFileDescriptor fd = getContentResolver().openAssetFileDescriptor(videoUri, "r")) {
            length = fd.getLength();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final long contentLength = length;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("video/mp4");
            }

            @Override
            public long contentLength() {
                return contentLength;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The stream is opened inside writeTo, so each time OkHttp writes the body it
                // reads the video again from the start.
                try (InputStream in = getContentResolver().openInputStream(videoUri)) {
                    sink.writeAll(Okio.source(in));
                }
            }
        };
    }

    private void upload(String weight) {
        // The button stays disabled until a callback arrives, so a second tap cannot start a
        // second upload; both callbacks enable it again.
        uploadButton.setEnabled(false);
        uploadProgress.setProgress(0);
        uploadProgress.setVisibility(View.VISIBLE);
        // Stays null when no video was recorded. A null part is left out of the request, so an
        // optional video is simply not sent.
        MultipartBody.Part video = null;
        if (videoUri != null) {
            CountingRequestBody counting = new CountingRequestBody(videoBody(), new CountingRequestBody.ProgressListener() {
                @Override
                public void onProgress(final long bytesWritten, final long contentLength) {
                    // Progress updates are posted to the UI thread because the bar is a view.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (contentLength > 0) {
                                // The product is computed as a long before dividing: 1,250,000 of
                                // 5,000,000 bytes gives 125,000,000 / 5,000,000 = 25 percent.
                                uploadProgress.setProgress((int) (bytesWritten * 100 / contentLength));
                            }
                        }
                    });
                }
            });
            // The video goes in the form part named "image", with the file name parcel.mp4.
            video = MultipartBody.Part.createFormData("image", "parcel.mp4", counting);
        }
        // The order id, the weight and the two type words pass through Utils.encryptedValue; the
        // device id, "android" and the two version strings go as plain text.
        RetroInstance.getRetroClient().create(RetroApiService.class).uploadVideo(MyApplication.getToken(),
                text(Utils.encryptedValue("uploadVideo")), text(MyApplication.getMobileUniqueId()), text("android"),
                text(MyApplication.getApplicationVersion()), text(Constants.getAndroidVersion()),
                text(Utils.encryptedValue(orderId)), text(Utils.encryptedValue(weight)), text(Utils.encryptedValue("weight")), video)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Retrofit on Android runs these callbacks on the main thread, so views
                        // can be changed directly.
                        uploadProgress.setVisibility(View.GONE);
                        uploadButton.setEnabled(true);
                        try {
                            // A non-2xx reply has a null body, so it falls into the catch and
                            // shows the upload-failed toast; a reply without msg does the same.
                            JSONObject result = new JSONObject(response.body().string());
                            if (result.getString("msg").equals("success")) {
                                Intent intent = new Intent(Weight_Activity.this, Instructions_Activity.class);
                                // All extras this screen received are forwarded, and this screen
                                // stays on the back stack under Instructions_Activity.
                                intent.putExtras(getIntent().getExtras());
                                intent.putExtra("label_img", result.getString("label_img"));
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), result.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Upload failed, please try again", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure restores the controls but keeps the weight and
                        // videoUri, so the user can retry without recording again.
                        uploadProgress.setVisibility(View.GONE);
                        uploadButton.setEnabled(true);
                        Toast.makeText(getApplicationContext(), "Upload failed, please try again", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
