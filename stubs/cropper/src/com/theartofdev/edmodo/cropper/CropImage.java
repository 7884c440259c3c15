/*
 * Stand-in for the image cropper library (package com.theartofdev.edmodo.cropper), which no
 * repository serves. It has only the members the app calls: CropImage.activity(uri) and its
 * builder, getActivityResult and the two result codes. There is no crop screen: CropActivity
 * decodes the picked image, centre-crops it to the asked aspect ratio, writes it as a JPEG into
 * the cache directory and returns its Uri as a CROP_IMAGE_ACTIVITY_REQUEST_CODE result.
 * The manifest declares com.theartofdev.edmodo.cropper.CropImage$CropActivity.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    private static final String EXTRA_SOURCE = "crop_source";
    private static final String EXTRA_ASPECT_X = "crop_aspect_x";
    private static final String EXTRA_ASPECT_Y = "crop_aspect_y";
    private static final String EXTRA_RESULT = "crop_result";
    private static final String EXTRA_ERROR = "crop_error";
    /**
     * Longest side the source is decoded at, to keep large camera photos within memory.
     */
    private static final int MAX_DECODE_SIDE = 2048;

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result carried by the crop's result Intent; both fields are null for a null Intent.
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return new ActivityResult(null, null);
        }
        Uri uri = data.getParcelableExtra(EXTRA_RESULT);
        Exception error = (Exception) data.getSerializableExtra(EXTRA_ERROR);
        return new ActivityResult(uri, error);
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private int aspectX;
        private int aspectY;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /**
         * Without it the whole image is kept.
         */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        /**
         * Accepted for the caller's chain; the stand-in has no crop menu to label.
         */
        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            return this;
        }

        /**
         * Accepted for the caller's chain; the stand-in has no screen to title.
         */
        public ActivityBuilder setActivityTitle(CharSequence title) {
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        private ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    /**
     * Crops in onCreate and finishes at once: RESULT_OK with the cropped file's Uri, or
     * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the exception.
     */
    public static class CropActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent result = new Intent();
            try {
                Uri source = getIntent().getParcelableExtra(EXTRA_SOURCE);
                Bitmap bitmap = decode(source);
                Bitmap cropped = centreCrop(bitmap, getIntent().getIntExtra(EXTRA_ASPECT_X, 0), getIntent().getIntExtra(EXTRA_ASPECT_Y, 0));
                File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    if (!cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                        throw new IOException("Could not write " + file);
                    }
                }
                result.putExtra(EXTRA_RESULT, Uri.fromFile(file));
                setResult(RESULT_OK, result);
            } catch (Exception e) {
                result.putExtra(EXTRA_ERROR, e);
                setResult(CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
            }
            finish();
        }

        private Bitmap decode(Uri source) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open(source)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIDE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap;
            try (InputStream in = open(source)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                throw new IOException("Could not decode " + source);
            }
            return bitmap;
        }

        private InputStream open(Uri source) throws IOException {
            if (source == null) {
                throw new IOException("No image to crop");
            }
            InputStream in = getContentResolver().openInputStream(source);
            if (in == null) {
                throw new IOException("Could not open " + source);
            }
            return in;
        }

        /**
         * The largest centred region with the asked ratio; the whole image when either side of
         * the ratio is not positive.
         */
        private static Bitmap centreCrop(Bitmap bitmap, int aspectX, int aspectY) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int cropWidth = width;
            int cropHeight = height;
            if (aspectX > 0 && aspectY > 0) {
                if ((long) width * aspectY > (long) height * aspectX) {
                    cropWidth = Math.max(1, (int) ((long) height * aspectX / aspectY));
                } else {
                    cropHeight = Math.max(1, (int) ((long) width * aspectY / aspectX));
                }
            }
            return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        }
    }
}
