/*
 * Converts between Bitmaps and Base64 strings.
 */
package com.lanvanex.sell_used_book.dump.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class Encoder_class {


    /**
     * Compresses the image, then Base64-encodes it. Base64.DEFAULT inserts line breaks, and PNG
     * ignores quality.
     */
    public static String encodeToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality)
    {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
    }
    public static Bitmap decodeBase64(String input)
    {
        // Malformed Base64 throws IllegalArgumentException, and valid bytes that are not an image
        // give null.
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
}
