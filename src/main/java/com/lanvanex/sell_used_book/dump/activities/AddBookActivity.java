/*
 * Collects details for a book to add to a sell order. The form is prefilled from the launching
 * intent with the ISBN read-only, and each text field gets its validator. The add button checks
 * that every field is filled and free of errors before addBook posts them, with an optional cover
 * image, through AddBookViewModel. Tapping the image card or layout asks for camera permission,
 * then offers gallery or camera in one chooser. The picked or captured image goes through
 * CropImage, whose result becomes imageFile and the preview. When the reply's message_isbn is
 * "success", the ISBN is left in Sell_your_books.added_book_isbn and the screen closes; any other
 * message is shown.
 */
package com.lanvanex.sell_used_book.dump.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProviders;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lanvanex.sell_used_book.dump.Mvvm.viewmodel.AddBookViewModel;
import com.lanvanex.sell_used_book.dump.NumericKeyBoardTransformationMethod;
import com.lanvanex.sell_used_book.dump.R;
import com.lanvanex.sell_used_book.dump.utility.ConfigData;
import com.lanvanex.sell_used_book.dump.utility.EventUtil;
import com.lanvanex.sell_used_book.dump.utility.Utils;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Details form for a book the server does not know, added to the sell order ("orderId"): prefilled
 * from the extras with the ISBN locked, an optional cover photo through the chooser and CropImage,
 * checked as Add_My_Books checks. A saved book becomes Sell_your_books.added_book_isbn, and the
 * screen returns to the order.
 */
public class AddBookActivity extends AppCompatActivity {
    /**
     * Request code for the image chooser; the crop result comes back under CropImage's own request
     * code.
     */
    private static final int PICK_REQUEST = 2;
    private EditText nameField, isbnField, authorField, mrpField, bindingField, publisherField;
    private CardView imageCard;
    private RelativeLayout imageLayout;
    private ImageView bookImage;
    /**
     * Where a camera capture is written. onActivityResult falls back to it when the chooser result
     * carries no data URI.
     */
    private Uri pictureUri;
    /** The cropped cover photo, or null while none is chosen. */
    private File imageFile;
    private String orderId;
    private AddBookViewModel addBookViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__my__books);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_child_activity);
        TextView title = getSupportActionBar().getCustomView().findViewById(R.id.activity_title);
        ImageButton backButton = getSupportActionBar().getCustomView().findViewById(R.id.back_button);
        backButton.setOnClickListener(v -> finish());
        title.setText("Add Book");
        addBookViewModel = ViewModelProviders.of(this).get(AddBookViewModel.class);

        nameField = findViewById(R.id.name_ET);
        isbnField = findViewById(R.id.isbn_ET);
        authorField = findViewById(R.id.author_ET);
        mrpField = findViewById(R.id.mrp_ET);
        bindingField = findViewById(R.id.binding_ET);
        publisherField = findViewById(R.id.publisher_ET);
        imageCard = findViewById(R.id.image_card);
        imageLayout = findViewById(R.id.image_layout);
        bookImage = findViewById(R.id.book_image);
        Button addButton = findViewById(R.id.btn_addbook);

        Intent intent = getIntent();
        // Passed back unchanged with the book; AddScan sends it under "orderId".
        orderId = intent.getStringExtra("orderId");
        isbnField.setText(intent.getStringExtra("isbn"));
        // Not focusable, so the ISBN from the lookup cannot be edited here.
        isbnField.setFocusable(false);
        nameField.setText(intent.getStringExtra("title"));
        authorField.setText(intent.getStringExtra("author"));
        mrpField.setText(intent.getStringExtra("mrp"));
        bindingField.setText(intent.getStringExtra("binding"));
        publisherField.setText(intent.getStringExtra("publisher"));
        Utils.all_validation(nameField);
        Utils.all_validation(authorField);
        Utils.all_validation(publisherField);
        Utils.all_validation(bindingField);
        Utils.mrp_validation(mrpField);
        isbnField.setTransformationMethod(new NumericKeyBoardTransformationMethod());
        String image = intent.getStringExtra("image");
        // A remote cover from the lookup is only displayed. imageFile stays null, so addBook
        // uploads no image unless the user picks one.
        if (image != null && !image.isEmpty()) {
            Picasso.with(this).load(image).into(bookImage);
            showImage();
        }

        imageCard.setOnClickListener(v -> requestCameraPermission());
        imageLayout.setOnClickListener(v -> requestCameraPermission());
        addButton.setOnClickListener(v -> {
            EventUtil.twoParameterEvent(this, "button_name", "page_name", "add_book", "add_book_page", "button_click");
            EditText empty = null;
            // Finds the first empty field in this order. For example, with author and publisher
            // both blank only author is marked, so errors appear one per tap.
            for (EditText field : new EditText[]{nameField, authorField, mrpField, publisherField, bindingField}) {
                if (empty == null && field.getText().toString().trim().isEmpty()) {
                    empty = field;
                }
            }
            if (empty != null) {
                empty.setError("This field is compulsory");
            } else if (!Utils.isHasError(nameField) && !Utils.isHasError(authorField) && !Utils.isHasError(publisherField)
                    && !Utils.isHasError(bindingField) && !Utils.isHasError(mrpField)) {
                addBook();
            }
        });
    }

    private void showImage() {
        // Swaps the placeholder card for the image preview.
        imageLayout.setVisibility(View.VISIBLE);
        imageCard.setVisibility(View.GONE);
    }

    private void addBook() {
        if (!Utils.isInternetAvailable(this)) {
            ConfigData.showAlertMessage("Please check your Internet Connection and try again..", this);
            return;
        }
        String isbn = isbnField.getText().toString().trim();
        // With no chosen photo the part is null, and Retrofit leaves a null @Part out of the
        // multipart request.
        MultipartBody.Part image = imageFile == null ? null
                : MultipartBody.Part.createFormData("image", imageFile.getName(), RequestBody.create(MediaType.parse("image/jpeg"), imageFile));
        Utils.showProgressDialog(this, false);
        addBookViewModel.AddBook(orderId, isbn, nameField.getText().toString().trim(), mrpField.getText().toString().trim(),
                bindingField.getText().toString().trim(), authorField.getText().toString().trim(),
                publisherField.getText().toString().trim(), image).observe(this, response -> {
            Utils.dismisProgressDialog();
            // A failed or empty reply only closes the dialog, and the form stays as it was.
            if (response == null || !response.isSuccessful() || response.body() == null) {
                return;
            }
            try {
                String message = new JSONObject(response.body().string()).getString("message_isbn");
                if (message.equalsIgnoreCase("success")) {
                    // Left for Sell_your_books to read when the order screen comes back.
                    Sell_your_books.added_book_isbn = isbn;
                    finish();
                } else {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            } catch (IOException | JSONException e) {
                Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void requestCameraPermission() {
        // Dexter handles the request, and onSameThread delivers the callbacks on the calling
        // thread. Only a full grant opens the chooser; a refusal does nothing.
        Dexter.withActivity(this).withPermissions(Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            selectImage();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The request goes ahead at once, without a rationale being shown.
                        token.continuePermissionRequest();
                    }
                }).onSameThread().check();
    }

    /** The gallery picker, with a camera capture into pictureUri offered in the same chooser. */
    private void selectImage() {
        // Named by the current time in the app's own pictures directory, so each request gets a
        // fresh file.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        pictureUri = FileProvider.getUriForFile(getApplicationContext(), "com.lanvanex.sell_used_book.dump.provider", file);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select Image");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        startActivityForResult(chooser, PICK_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked first because the crop result arrives with CropImage's request code. A cancelled
        // crop is ignored, and any earlier image stays.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri cropped = CropImage.getActivityResult(data).getUri();
            // The crop output is a local file, so its path becomes the file that addBook uploads.
            imageFile = new File(cropped.getPath());
            bookImage.setImageBitmap(BitmapFactory.decodeFile(imageFile.getPath()));
            showImage();
        } else if (requestCode == PICK_REQUEST && resultCode == RESULT_OK) {
            // A gallery pick returns its URI in data. A camera capture returns none, so the file
            // written to pictureUri is cropped instead.
            Uri picked = data != null && data.getData() != null ? data.getData() : pictureUri;
            // The crop is forced to a square, 1 by 1 ratio.
            CropImage.activity(picked).setAspectRatio(1, 1).setCropMenuCropButtonTitle("SAVE").setActivityTitle("Update Image").start(this);
        }
    }
}
