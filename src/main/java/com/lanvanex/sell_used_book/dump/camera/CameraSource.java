/*
 * Opens the default camera, applies focus and torch modes where the camera supports them, and
 * registers itself as the preview callback. Each frame then goes through decode. start sets
 * previewSize, which onPreviewFrame reads, so frames only make sense after start finishes. stop
 * clears the callback before releasing, and start can then open the camera again.
 */
package com.lanvanex.sell_used_book.dump.camera;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.images.Size;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Runs the camera preview for CameraSourcePreview and decodes its frames for EAN-13 barcodes with
 * ZXing. A barcode held across the portrait screen lies crosswise in the camera's frame, so a frame
 * with none found is tried once more turned a quarter.
 */
public class CameraSource implements Camera.PreviewCallback {

    /** Told of each barcode found, with its points in the coordinates of the frame it was read in. */
    public interface BarcodeListener {
        void onBarcode(String value, ResultPoint[] points);
    }

    private final Context context;
    private final boolean autoFocus;
    private final boolean useFlash;
    private final BarcodeListener listener;
    /**
     * One reader serves every frame; decode resets it after each attempt so no state carries over.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private Size previewSize;

    public CameraSource(Context context, boolean autoFocus, boolean useFlash, BarcodeListener listener) {
        this.context = context;
        this.autoFocus = autoFocus;
        this.useFlash = useFlash;
        this.listener = listener;
        // With this hint the reader tries EAN-13 alone, so other barcode formats never reach the
        // listener.
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.EAN_13)));
    }

    @RequiresPermission(Manifest.permission.CAMERA)
    public void start(SurfaceHolder surfaceHolder) throws IOException {
        // A second start while the camera is open returns at once, leaving the running preview
        // alone.
        if (camera != null) {
            return;
        }
        // The no-argument Camera.open opens the first back-facing camera and returns null when
        // there is none.
        camera = Camera.open();
        if (camera == null) {
            throw new IOException("This device has no back camera");
        }
        Camera.Parameters parameters = camera.getParameters();
        // Each mode is set only when the camera lists it. supports treats a null list as
        // unsupported.
        if (autoFocus && supports(parameters.getSupportedFocusModes(), Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        if (useFlash && supports(parameters.getSupportedFlashModes(), Camera.Parameters.FLASH_MODE_TORCH)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        camera.setParameters(parameters);
        // The size is read back after setParameters because the frame size comes from the camera,
        // not from this class.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = new Size(size.width, size.height);
        // In portrait this turns only what is shown on screen by 90 degrees; the frames handed to
        // onPreviewFrame stay unturned.
        camera.setDisplayOrientation(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 90 : 0);
        camera.setPreviewDisplay(surfaceHolder);
        // Registering this makes the camera call onPreviewFrame for every preview frame until stop
        // clears it.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private static boolean supports(List<String> modes, String mode) {
        return modes != null && modes.contains(mode);
    }

    public void stop() {
        if (camera != null) {
            // Clearing the callback first stops frames from arriving while the camera is stopped
            // and released. Setting camera to null lets start open it again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void release() {
        stop();
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    /**
     * Always back-facing, to match the camera opened by Camera.open.
     */
    public int getCameraFacing() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /** A preview frame in the camera's NV21 format, whose first width × height bytes are its brightness. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        int width = previewSize.getWidth();
        int height = previewSize.getHeight();
        Result result = decode(data, width, height);
        if (result == null) {
            // Only the brightness plane is copied, width × height bytes, since decode reads
            // nothing else.
            byte[] turned = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixel (x, y) goes to row x, column height−1−y of an image height wide, a
                    // clockwise quarter turn. With width 4 and height 3, (0,0) lands at index 2,
                    // the top-right corner, and (3,2) lands at index 9, the bottom-left.
                    turned[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            // Width and height swap places because the turned image is height pixels wide.
            result = decode(turned, height, width);
        }
        if (result != null) {
            // After the turned retry, the points' x runs along the camera frame's height rather
            // than its width.
            listener.onBarcode(result.getText(), result.getResultPoints());
        }
    }

    private Result decode(byte[] luminance, int width, int height) {
        try {
            // The whole frame is the crop, from (0,0) at full size, and is not mirrored.
            // decodeWithState keeps the hints set in the constructor.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false))));
        } catch (ReaderException e) {
            // Not found, checksum and format failures are all ReaderExceptions, and each one
            // simply means no barcode in this frame.
            return null;
        } finally {
            reader.reset();
        }
    }
}
