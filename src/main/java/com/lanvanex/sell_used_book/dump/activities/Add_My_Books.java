/*
 * Collects a used book's details and an optional cover photo, then uploads them in one multipart
 * POST and closes the screen when the server reports success. Tapping the image area first asks
 * for permissions, then offers a gallery-or-camera chooser. The chosen picture goes through a
 * square crop, is shrunk and saved to the media store, and its file path is kept in img_str. The
 * add button checks the six text fields in a fixed order, and when they pass, add_book sends them
 * with the bytes at img_str attached. A successful upload sets My_Books_Activity.BOOK_ADDED, which
 * initValue clears each time this screen is created.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvanex.sell_used_book.dump.NumericKeyBoardTransformationMethod;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.network.URLConstants;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.ImageResizer;
import com.lanvanex.sell_used_book.dump.utility.MyApplication;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.lanvanex.sell_used_book.dump.utility.VolleyMultipartRequest;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The image flow and the upload share state through fields: pictureUri survives the trip out to
 * the chooser and the camera, and img_str stays empty until a crop completes, which decides
 * whether any image part is sent.
 */
public class Add_My_Books extends AppCompatActivity {
    private RequestQueue queue;
    private String nameStr = "";
    private String isbnStr = "";
    private String authorStr = "";
    private String mrpStr = "";
    private String bindingStr = "";
    private String publisherStr = "";
    private String ISBN = "";
    /**
     * The camera app writes its photo here, and onActivityResult falls back to this URI when the
     * pick result carries no data URI.
     */
    public Uri pictureUri;
    private String pictureImagePath = "";
    /**
     * Filesystem path of the resized, saved crop; it stays empty until a crop succeeds, and
     * getByteData attaches an image only when it is non-empty.
     */
    private String img_str = "";
    private EditText name_ET, isbn_ET, author_ET, mrp_ET, binding_ET, publisher_ET;
    public ImageView bookImage;
    public Button addButton;
    public CardView imageCard;
    /**
     * Matched in onActivityResult to tell the chooser's result apart from the cropper's.
     */
    public final int pickRequestCode = 2;
    public RelativeLayout imageLayout;

    /**
     * Prepares an output file for a camera shot and opens a chooser whose main entry is the
     * gallery picker, with the camera offered as an extra choice that writes to that file.
     */
    private void selectImage() {
        // The yyyyMMdd_HHmmss pattern gives a fifteen-character stamp, to which ".jpg" is
        // appended.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = timeStamp + ".jpg";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(storageDir, imageFileName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pictureUri = FileProvider.getUriForFile(
                    Objects.requireNonNull(getApplicationContext()),
                    "com.lanvanex.sell_used_book.dump.provider",
                    file);
        } else {
            pictureUri = Uri.fromFile(file);
        }
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to pictureUri instead of returning it
        // in the result intent.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Image");
        // EXTRA_INITIAL_INTENTS lists the camera next to the gallery apps in the same chooser.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
        // Whichever app the user picks, its result comes back to onActivityResult under
        // pickRequestCode.
        startActivityForResult(chooserIntent, pickRequestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__my__books);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        TextView title = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton backButton = getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        backButton.setOnClickListener(this::onBackClicked);
        title.setText("Add Book");
        // initView has to run first because initValue writes into isbn_ET, which initView looks
        // up.
        initView();
        initValue();
        // Both the empty placeholder card and the preview layout open the picker, so a chosen
        // image can be replaced later.
        imageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission();
            }
        });
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission();
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so a field holding only spaces counts as empty.
                nameStr = name_ET.getText().toString().trim();
                isbnStr = isbn_ET.getText().toString().trim();
                authorStr = author_ET.getText().toString().trim();
                mrpStr = mrp_ET.getText().toString().trim();
                bindingStr = binding_ET.getText().toString().trim();
                publisherStr = publisher_ET.getText().toString().trim();
                // The analytics event is logged before validation, so it fires on every tap,
                // including taps that fail the checks.
                EventUtil.twoParameterEvent(Add_My_Books.this, "button_name", "page_name", "add_to_my_books", "add_book_page", "button_click");
                // Checks run in the order name, ISBN, author, MRP, publisher, binding, and only
                // the first empty field is flagged per tap; with author and publisher both blank,
                // only author gets the error.
                if (nameStr.equals("")) {
                    name_ET.setError("This field is compulsory");
                    name_ET.setFocusable(true);
                } else if (isbnStr.equals("")) {
                    isbn_ET.setError("This field is compulsory");
                    isbn_ET.setFocusable(true);
                } else if (authorStr.equals("")) {
                    author_ET.setError("This field is compulsory");
                    author_ET.setFocusable(true);
                } else if (mrpStr.equals("")) {
                    mrp_ET.setError("This field is compulsory");
                    mrp_ET.setFocusable(true);
                } else if (publisherStr.equals("")) {
                    publisher_ET.setError("This field is compulsory");
                    publisher_ET.setFocusable(true);
                } else if (bindingStr.equals("")) {
                    binding_ET.setError("This field is compulsory");
                    binding_ET.setFocusable(true);
                } else if (!Utils.isHasError(name_ET) && !Utils.isHasError(author_ET) &&
                        !Utils.isHasError(publisher_ET) && !Utils.isHasError(binding_ET) &&
                        !Utils.isHasError(mrp_ET)) {
                    // Reached only when every field is filled and none of the five checked views
                    // reports an error through Utils.isHasError; ISBN is not among them.
                    add_book();
                }
            }
        });
    }

    /**
     * Builds and queues the upload; the response listener decides whether the screen closes.
     */
    private void add_book() {
        queue = MyApplication.getInstance().getRequestQueue();
        // The stored user id followed by a random UUID gives the uploaded image a per-request
        // name, sent as that name plus ".jpg".
        String imageName = MyApplication.mSp.getKey("id") + UUID.randomUUID().toString();
        // Both the success and error listeners dismiss this dialog, so each finished request
        // clears it.
        Utils.showProgressDialog(Add_My_Books.this,false);
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, URLConstants.GET_MY_BOOK, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                Utils.dismisProgressDialog();
                try {
                    // The body is read as JSON whose response_msg object holds message_isbn,
                    // either "success" or a message shown to the user.
                    JSONObject responseJson = new JSONObject(new String(response.data));
                    JSONObject responseMsg = responseJson.getJSONObject("response_msg");
                    String status = responseMsg.getString("message_isbn");
                    if (status.equals("success")) {
                        // Static flag read by My_Books_Activity; it is set just before this screen
                        // closes.
                        My_Books_Activity.BOOK_ADDED = true;
                        // Skips this activity's back-stack override and leaves the screen
                        Add_My_Books.super.onBackPressed();
                    } else {
                        Toast.makeText(Add_My_Books.this, responseMsg.getString("message_isbn"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that fails to parse shows the exception text in a toast, and the
                    // screen stays open.
                    Toast.makeText(getApplicationContext(), "" + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only clear the progress dialog, leaving the form filled so the
                // user can tap add again.
                Utils.dismisProgressDialog();
            }
        })
        {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public Map<String, DataPart> getByteData() {
                // Without a cropped image the map stays empty, so only text parts are sent.
                Map<String, DataPart> params = new HashMap<>();
                if (!img_str.equals("")) {
                    params.put("image", new DataPart(imageName + ".jpg", readImageBytes(), "image/jpeg"));
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> header = new HashMap<>();
                header.put("token", MyApplication.getToken());
                return header;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Each value passes through Utils.encryptedValue, and the whole map through
                // Utils.EncryptParams, before sending; type is always the fixed value
                // additionalIsbn.
                params.put("type", Utils.encryptedValue("additionalIsbn"));
                params.put("isbn", Utils.encryptedValue(isbnStr));
                params.put("title", Utils.encryptedValue(nameStr));
                params.put("mrp", Utils.encryptedValue(mrpStr));
                params.put("publisher", Utils.encryptedValue(publisherStr));
                params.put("author", Utils.encryptedValue(authorStr));
                params.put("binding", Utils.encryptedValue(bindingStr));
                // Logs the values before the EncryptParams step is applied to the map.
                Log.d("url_with_params", URLConstants.GET_MY_BOOK + "\n" + "params=" + params.toString());
                return Utils.EncryptParams(params);
            }
        };
        // Volley delivers the listeners' callbacks on the main thread, so they can update views
        // and leave the activity directly.
        queue.add(multipartRequest);
    }

    /**
     * Reads the whole file at img_str into memory with Commons IO; on an IOException the trace is
     * printed and null is returned.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private byte[] readImageBytes() {
        File file = new File(img_str);
        byte[] bytes = null;
        try {
            bytes = FileUtils.readFileToByteArray(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    private void initValue() {
        try {
            // When the screen is opened without extras, getExtras() is null, and the resulting
            // NullPointerException lands in the catch and leaves ISBN empty.
            ISBN = getIntent().getExtras().getString("add_isbn");
            isbn_ET.setText(ISBN);
            // A passed-in ISBN is locked by making the field unfocusable, so the user submits the
            // ISBN they arrived with.
            isbn_ET.setFocusable(false);
        } catch (Exception e) {
            ISBN = "";
        }
        // Reset on every creation, so the flag reports only an upload made during this visit.
        My_Books_Activity.BOOK_ADDED = false;
    }

    private void initView() {
        name_ET = findViewById(R.id.name_ET);
        isbn_ET = findViewById(R.id.isbn_ET);
        author_ET = findViewById(R.id.author_ET);
        mrp_ET = findViewById(R.id.mrp_ET);
        binding_ET = findViewById(R.id.binding_ET);
        publisher_ET = findViewById(R.id.publisher_ET);
        imageCard = findViewById(R.id.image_card);
        imageLayout = findViewById(R.id.image_layout);
        bookImage = findViewById(R.id.book_image);
        addButton = findViewById(R.id.btn_addbook);
        // The text fields get the shared Utils validation, and MRP gets its own helper instead.
        Utils.all_validation(name_ET);
        Utils.all_validation(author_ET);
        Utils.all_validation(publisher_ET);
        Utils.all_validation(binding_ET);
        Utils.mrp_validation(mrp_ET);
        isbn_ET.setTransformationMethod(new NumericKeyBoardTransformationMethod());
    }

    /**
     * Static forwarder that takes the activity explicitly and calls its private back handler.
     */
    public static void onBackClicked(Add_My_Books activity, View view) {
        activity.onBackClicked(view);
    }

    private void onBackClicked(View view) {
        // Calls the superclass back handling directly, bypassing this class's fragment back-stack
        // override, so the header's back button always leaves the screen.
        super.onBackPressed();
    }

    /**
     * Opens this app's system details page. No branch in onActivityResult handles request code
     * 101, so coming back changes nothing until the image area is tapped again.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    private void requestCameraPermission() {
        MultiplePermissionsListener multiplePermissionsListener = null;
        DexterBuilder.MultiPermissionListener dexterBuilder = null;
        // Below Android 11 the request covers camera plus read and write storage; from Android 11
        // on it covers camera only.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            dexterBuilder = Dexter.withActivity(this)
                    .withPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            multiplePermissionsListener = new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // check if all permissions are granted
                    if (report.areAllPermissionsGranted()) {
                        // The two checks are independent: a denial that is not permanent triggers
                        // neither branch, so that tap simply does nothing.
                        selectImage();

                    }
                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        // show alert dialog navigating to Settings
                        showSettingsDialog();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Goes straight back to the system prompt without showing a custom rationale.
                    token.continuePermissionRequest();
                }
            };
        } else {
            dexterBuilder = Dexter.withActivity(this)
                    .withPermissions(android.Manifest.permission.CAMERA);
            multiplePermissionsListener = new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // check if all permissions are granted
                    if (report.areAllPermissionsGranted()) {
                        selectImage();
                    }
                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        // show alert dialog navigating to Settings
                        showSettingsDialog();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    token.continuePermissionRequest();
                }
            };
        }
        // onSameThread delivers Dexter's callbacks on the calling thread, which is the UI thread
        // here, so selectImage and the dialog can touch views and start activities.
        dexterBuilder.withListener(multiplePermissionsListener)
                .onSameThread()
                .check();
    }

    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The dialog is closed before leaving, so it is not still showing when the user
                // returns from settings.
                openSettings();


            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    /**
     * Inserts the bitmap into the shared MediaStore images collection, titled with the current
     * time in milliseconds, and returns the new entry's URI, or null when the insert returns no
     * path.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, String.valueOf(System.currentTimeMillis()), null);
        if (path != null) {
            return Uri.parse(path);
        } else {
            return null;
        }
    }

    /**
     * Two stages share this callback: a result under pickRequestCode starts the cropper, and the
     * cropper's own request code brings back the square image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                Bitmap bitmap = null;
                try {
                    // If the cropped image can't be loaded, the method returns before touching
                    // views, so the previous preview and img_str stay as they were.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // Swaps the placeholder card for the preview layout.
                imageLayout.setVisibility(View.VISIBLE);
                imageCard.setVisibility(View.GONE);
                // The shrunk bitmap, not the full crop, is what gets saved, previewed and
                // uploaded.
                Bitmap smallBitmap = ImageResizer.reduceBitmapSize(bitmap, 240000);
                Uri imageUri = getImageUri(getApplicationContext(), smallBitmap);
                // Utils.getPath turns the media-store URI into the file path that readImageBytes
                // later opens.
                img_str = Utils.getPath(getApplicationContext(), imageUri);
                bookImage.setImageBitmap(smallBitmap);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }

        if (resultCode == RESULT_OK && requestCode == pickRequestCode) {
            // A gallery pick returns the chosen item's URI in data. A camera capture made with
            // EXTRA_OUTPUT usually returns none, so the else branch crops the file at pictureUri
            // instead.
            if (data != null && data.getData() != null) {
                Uri pickedUri = data.getData();
                try {
                    // setAspectRatio(1, 1) fixes a square crop box, and start(this) sends the
                    // result back here under CropImage's request code.
                    CropImage.activity(pickedUri).setAspectRatio(1, 1).setCropMenuCropButtonTitle("SAVE").setActivityTitle("Update Image").start(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                CropImage.activity(pictureUri).setAspectRatio(1, 1).setCropMenuCropButtonTitle("SAVE").setActivityTitle("Update Image").start(this);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up action finishes the activity outright, without the fragment
        // back-stack pop that onBackPressed does first.
        finish();
        return true;
    }

    /**
     * The system back button pops the fragment back stack, and closes the activity when the stack
     * is empty.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
