/*
 * Hosts one SurfaceView and starts a CameraSource on it only once a start has been requested and
 * the surface exists, so whichever of the two happens last triggers the start. start records the
 * request, SurfaceCallback tracks whether the surface exists, and onLayout retries the start after
 * sizing children. After a start, the preview size, oriented for the current screen orientation,
 * goes to the optional GraphicOverlay. Layout scales each child to cover the view while keeping
 * the preview's aspect ratio.
 */
package com.lanvanex.sell_used_book.dump.camera;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

public class CameraSourcePreview extends ViewGroup {
  private static final String TAG = "CameraSourcePreview";

  private Context mContext;
  private SurfaceView mSurfaceView;
  /**
   * Set by start and cleared only after the camera actually starts, so later layout passes or
   * surface re-creations do not restart it.
   */
  private boolean mStartRequested;
  private boolean mSurfaceAvailable;
  private CameraSource mCameraSource;

  private GraphicOverlay mOverlay;

  public CameraSourcePreview(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
    mStartRequested = false;
    mSurfaceAvailable = false;

    mSurfaceView = new SurfaceView(context);
    mSurfaceView.getHolder().addCallback(new SurfaceCallback());
    addView(mSurfaceView);
  }

  @RequiresPermission(Manifest.permission.CAMERA)
  public void start(CameraSource cameraSource) throws IOException {
    // A null source stops the current camera before the field is overwritten with null; no start
    // is requested then.
    if (cameraSource == null) {
      stop();
    }

    mCameraSource = cameraSource;

    if (mCameraSource != null) {
      mStartRequested = true;
      startIfReady();
    }
  }

  @RequiresPermission(Manifest.permission.CAMERA)
  public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
    // Store the overlay before delegating, because startIfReady may run synchronously inside start
    // and read it.
    mOverlay = overlay;
    start(cameraSource);
  }

  public void stop() {
    if (mCameraSource != null) {
      mCameraSource.stop();
    }
  }

  public void release() {
    if (mCameraSource != null) {
      mCameraSource.release();
      mCameraSource = null;
    }
  }

  @RequiresPermission(Manifest.permission.CAMERA)
  private void startIfReady() throws IOException {
    // Both flags are required: the camera needs a live surface holder, and a surface alone must
    // not start a camera nobody asked for.
    if (mStartRequested && mSurfaceAvailable) {
      mCameraSource.start(mSurfaceView.getHolder());
      if (mOverlay != null) {
        Size size = mCameraSource.getPreviewSize();
        // For a 1280x720 preview, min is 720 and max is 1280, so portrait gives the overlay
        // 720x1280 and landscape 1280x720.
        int min = Math.min(size.getWidth(), size.getHeight());
        int max = Math.max(size.getWidth(), size.getHeight());
        if (isPortraitMode()) {
          // Swap width and height sizes when in portrait, since it will be rotated by
          // 90 degrees
          mOverlay.setCameraInfo(min, max, mCameraSource.getCameraFacing());
        } else {
          mOverlay.setCameraInfo(max, min, mCameraSource.getCameraFacing());
        }
        mOverlay.clear();
      }
      // Left set if start throws, so the next surfaceCreated or onLayout retries the start.
      mStartRequested = false;
    }
  }

  public class SurfaceCallback implements SurfaceHolder.Callback {
    @Override
    public void surfaceCreated(SurfaceHolder surface) {
      mSurfaceAvailable = true;
      try {
        startIfReady();
      } catch (SecurityException se) {
        Log.e(TAG,"Do not have permission to start the camera", se);
      } catch (IOException e) {
        Log.e(TAG, "Could not start camera source.", e);
      }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surface) {
      // Only blocks future starts; a running camera is not stopped here.
      mSurfaceAvailable = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Fallback size used when there is no source or it reports no preview size yet.
    int width = 320;
    int height = 240;
    if (mCameraSource != null) {
      Size size = mCameraSource.getPreviewSize();
      if (size != null) {
        width = size.getWidth();
        height = size.getHeight();
      }
    }

    // Swap width and height sizes when in portrait, since it will be rotated 90 degrees
    if (isPortraitMode()) {
      int tmp = width;
      //noinspection SuspiciousNameCombination
      width = height;
      height = tmp;
    }

    final int layoutWidth = right - left;
    final int layoutHeight = bottom - top;

    // Computes height and width for potentially doing fit width.
    int childWidth = layoutWidth;
    // Portrait layout 1080x2160 with a 1280x720 preview swapped to 720x1280 gives 1080/720*1280 =
    // 1920, which is under 2160, so the fit-height branch sets 2160 high and 2160/1280*720 = 1215
    // wide.
    int childHeight = (int)(((float) layoutWidth / (float) width) * height);

    // If height is too tall using fit width, does fit height instead.
    if (childHeight < layoutHeight) {
      childHeight = layoutHeight;
      childWidth = (int)(((float) layoutHeight / (float) height) * width);
    }

    for (int i = 0; i < getChildCount(); ++i) {
      // Every child is placed at the origin, so any excess width or height extends past the right
      // or bottom edge.
      getChildAt(i).layout(0, 0, childWidth, childHeight);
    }

    try {
      // Layout is another point where both conditions may have just become true.
      startIfReady();
    } catch (SecurityException se) {
      Log.e(TAG,"Do not have permission to start the camera", se);
    } catch (IOException e) {
      Log.e(TAG, "Could not start camera source.", e);
    }
  }

  private boolean isPortraitMode() {
    int orientation = mContext.getResources().getConfiguration().orientation;

    switch (orientation) {
      case Configuration.ORIENTATION_LANDSCAPE:
        return false;
      case Configuration.ORIENTATION_PORTRAIT:
        return true;
      // Any orientation other than portrait, such as an undefined one, is treated as landscape.
      default:
        Log.d(TAG, "isPortraitMode returning false by default");
        return false;
    }
  }
}
