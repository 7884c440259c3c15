/*
 * Downscales Bitmaps so that their pixel count comes to about a given budget.
 */
package com.lanvanex.sell_used_book.dump.utility;

import android.graphics.Bitmap;
import android.util.Log;

public class ImageResizer {

    /**
     * Scales so that width × height comes to about maxSize pixels while keeping the aspect ratio.
     * For 4000×3000 with maxSize 1,000,000, ratioSquare is 12 and ratio is about 3.464, giving
     * 1155×866. A maxSize of 0 throws IllegalArgumentException.
     */
    public static Bitmap reduceBitmapSize(Bitmap bitmap,int maxSize) {
        double ratioSquare;
        int bitmapHeight, bitmapWidth;
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        ratioSquare = (double) (bitmapHeight * bitmapWidth) / maxSize;
        // Images already within the budget come back as the same object, unscaled.
        if (ratioSquare <= 1)
            return bitmap;
        double ratio = Math.sqrt(ratioSquare);
        Log.d("mylog", "Ratio: " + ratio);
        int scaledBitmapHeight = (int) Math.round(bitmapHeight / ratio);
        int scaledBitmapWidth = (int) Math.round(bitmapWidth / ratio);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledBitmapWidth, scaledBitmapHeight, true);
        return scaledBitmap;
    }

    /**
     * Same computation as reduceBitmapSize. For example, 800×600 with maxSize 10,000 gives
     * ratioSquare 48 and a ratio of about 6.93, which scales to 115×87.
     */
    public static Bitmap generateThumb(Bitmap bitmap,int maxSize) {
        double ratioSquare;
        int bitmapHeight, bitmapWidth;
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        ratioSquare = (double) (bitmapHeight * bitmapWidth) / maxSize;
        if (ratioSquare <= 1)
            return bitmap;
        double ratio = Math.sqrt(ratioSquare);
        Log.d("mylog", "Ratio: " + ratio);
        int scaledBitmapHeight = (int) Math.round(bitmapHeight / ratio);
        int scaledBitmapWidth = (int) Math.round(bitmapWidth / ratio);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledBitmapWidth, scaledBitmapHeight, true);
        return scaledBitmap;
    }
}
