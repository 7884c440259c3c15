package com.lanvanex.sell_used_book.dump.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: the box of the barcode that was found.
 */
public class GraphicOverlay extends View {

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
    }

    public void clear() {
    }
}
