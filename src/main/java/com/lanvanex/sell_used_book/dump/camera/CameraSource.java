package com.lanvanex.sell_used_book.dump.camera;

import android.view.SurfaceHolder;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

/**
 * Runs the camera preview for CameraSourcePreview and decodes its frames for barcodes.
 */
public class CameraSource {

    public void start(SurfaceHolder surfaceHolder) throws IOException {
    }

    public void stop() {
    }

    public void release() {
    }

    public Size getPreviewSize() {
        return null;
    }

    public int getCameraFacing() {
        return 0;
    }
}
