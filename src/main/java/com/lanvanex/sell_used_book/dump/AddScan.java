/*
 * Scans barcodes from the camera and sends the first readable one, with the order id from the
 * intent, to SellViewModel.SearchISBN. The reply decides what happens next: the screen closes back
 * to the order, opens AddBookActivity with whatever book details the server returned, or stays
 * open with a message. The camera starts from onResume, or from the permission result when
 * onCreate had to ask for access. It is stopped in onPause and released in onDestroy. The static
 * isBarcodeDetected flag is set on a detection and cleared after a failed reply or one that keeps
 * the scanner open, so only one lookup is in flight at a time. handledIsbn stops the same barcode
 * being sent again while it stays in view.
 */
package com.lanvanex.sell_used_book.dump;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.google.zxing.ResultPoint;
import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.SellViewModel;
import com.lanvanex.sell_used_book.dump.activities.AddBookActivity;
import com.lanvanex.sell_used_book.dump.activities.Sell_your_books;
import com.lanvanex.sell_used_book.dump.camera.CameraSource;
import com.lanvanex.sell_used_book.dump.camera.CameraSourcePreview;
import com.lanvanex.sell_used_book.dump.camera.GraphicOverlay;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.CustomAlertDialog;
import com.lanvanex.sell_used_book.dump.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Barcode scanner that adds the scanned ISBN to the sell order ("order_id", empty for the open
 * order). The first ISBN found is looked up as Sell_your_books does; an added book returns to the
 * caller, which reloads the order, and an unknown one goes on to AddBookActivity.
 */
public class AddScan extends AppCompatActivity implements CameraSource.BarcodeListener {

    /**
     * Static, so both values outlive this activity instance. isBarcodeDetected gates onBarcode,
     * and isBarcodeReceived is set here once a reply body parses as JSON.
     */
    public static boolean isBarcodeDetected, isBarcodeReceived;
    /**
     * Request code checked in onRequestPermissionsResult, so results for any other request are
     * ignored.
     */
    private static final int CAMERA_REQUEST = 102;
    public CameraSource cameraSource;
    private CameraSourcePreview preview;
    private GraphicOverlay graphicOverlay;
    private SellViewModel sellViewModel;
    private String orderId;
    /** The last ISBN whose reply kept the scanner open, so a barcode still in view is not sent again. */
    private String handledIsbn = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scan);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        TextView title = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton backButton = getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        backButton.setOnClickListener(v -> finish());
        title.setText("Scan barcode");

        sellViewModel = ViewModelProviders.of(this).get(SellViewModel.class);
        preview = findViewById(R.id.preview);
        graphicOverlay = findViewById(R.id.graphicOverlay);
        // May be null when the caller passes no order_id. It is forwarded unchanged both to the
        // lookup and to AddBookActivity as "orderId".
        orderId = getIntent().getStringExtra("order_id");
        // Autofocus and flash come from the caller's extras and default to off. This activity is
        // passed as the barcode listener, so detections arrive in onBarcode.
        cameraSource = new CameraSource(this, getIntent().getBooleanExtra(Sell_your_books.AutoFocus, false),
                getIntent().getBooleanExtra(Sell_your_books.UseFlash, false), this);
        // Without the grant the camera is not started here. The onResume that follows skips
        // startCamera's work, and onRequestPermissionsResult starts the camera once access is
        // granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_REQUEST) {
            return;
        }
        // An empty grantResults, as from an interrupted request, counts as refused: the toast
        // shows and the screen closes.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            Toast.makeText(this, "App needs permission to scan barcode.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startCamera();
    }

    private void startCamera() {
        // The permission is checked again because onResume calls this before the user has answered
        // the first request.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                // A failure to start is only logged, and the screen stays open with no preview.
                Log.e("AddScan", "Could not start the camera", e);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here frees the camera while the screen is hidden; onResume starts it again.
        preview.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        preview.release();
    }

    @Override
    public void onBarcode(String value, ResultPoint[] points) {
        // Drops detections while a lookup is pending, and repeats of the last ISBN whose reply
        // kept the scanner open. Any different ISBN passes this guard.
        if (isBarcodeDetected || value.equals(handledIsbn)) {
            return;
        }
        isBarcodeDetected = true;
        graphicOverlay.setBarcode(points);
        if (!Utils.isInternetAvailable(this)) {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
            return;
        }
        Utils.showProgressDialog(this, false);
        sellViewModel.SearchISBN(orderId, value).observe(this, response -> {
            Utils.dismisProgressDialog();
            // A failed or empty reply clears the flag without setting handledIsbn, so the next
            // detection retries, even of the same ISBN.
            if (response == null || !response.isSuccessful() || response.body() == null) {
                isBarcodeDetected = false;
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(response.body().string());
                isBarcodeReceived = true;
                String message = jsonObject.getString("message_isbn");
                // A reject_status of "1" wins over any message: the error dialog shows and the
                // scanner stays open for another book.
                if (jsonObject.getString("reject_status").equals("1")) {
                    CustomAlertDialog.showErrorDialog(this, "Book Rejected", message);
                } else if (message.equalsIgnoreCase("success") || message.contains("already added")) {
                    if (!message.equalsIgnoreCase("success")) {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                    finish();
                    return;
                } else if (message.equalsIgnoreCase("error") || message.equalsIgnoreCase("other_detail")) {
                    // "error" means no details are known, so an empty object turns every optString
                    // extra into "". "other_detail" takes the first entry of data to prefill the
                    // form.
                    JSONObject book = message.equalsIgnoreCase("error") ? new JSONObject() : jsonObject.getJSONArray("data").getJSONObject(0);
                    startActivity(new Intent(getApplicationContext(), AddBookActivity.class).putExtra("isbn", value)
                            .putExtra("title", book.optString("title")).putExtra("author", book.optString("author_name"))
                            .putExtra("image", book.optString("proimagePtah")).putExtra("publisher", book.optString("publisher_name"))
                            .putExtra("mrp", book.optString("money")).putExtra("binding", book.optString("binding"))
                            .putExtra("orderId", orderId));
                    finish();
                    return;
                } else {
                    // Any other message is shown, and the scanner stays open.
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
            } catch (IOException | JSONException e) {
                // A body that cannot be read, or that lacks message_isbn or reject_status, is only
                // logged and falls through to the reset below.
                Log.e("AddScan", "Bad reply", e);
            }
            // Reached after a rejection, any other message or a parse failure. Remembering the
            // ISBN stops the barcode still in view from triggering the same lookup again at once.
            handledIsbn = value;
            graphicOverlay.clear();
            isBarcodeDetected = false;
        });
    }
}
