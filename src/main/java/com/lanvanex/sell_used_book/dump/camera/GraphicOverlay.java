/*
 * Keeps a single box that grows to take in the found barcode's points and draws it as a green
 * outline, padded by 20 pixels. It draws nothing until setCameraInfo supplies a preview size above
 * zero.
 */
package com.lanvanex.sell_used_book.dump.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

/**
 * Drawn over the camera preview: the box of the barcode that was found, scaled from the preview's
 * size to this view's.
 */
public class GraphicOverlay extends View {
    private final Paint paint = new Paint();
    private int previewWidth;
    private int previewHeight;
    private RectF box;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
    }

    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        postInvalidate();
    }

    public void clear() {
        box = null;
        postInvalidate();
    }

    /** Boxes the points of a found barcode, given in the preview's coordinates. */
    public void setBarcode(ResultPoint[] points) {
        // The box starts at the first point and grows to hold each one. An empty array leaves it
        // null, so nothing is drawn.
        box = null;
        for (ResultPoint point : points) {
            if (box == null) {
                box = new RectF(point.getX(), point.getY(), point.getX(), point.getY());
            }
            box.union(point.getX(), point.getY());
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (box != null && previewWidth > 0 && previewHeight > 0) {
            // For example a 640×480 preview in a 1080×810 view gives a scale of 1.6875 on both
            // axes, so x 100 is drawn at 168.75, less the 20-pixel margin.
            float scaleX = getWidth() / (float) previewWidth;
            float scaleY = getHeight() / (float) previewHeight;
            canvas.drawRect(box.left * scaleX - 20, box.top * scaleY - 20, box.right * scaleX + 20, box.bottom * scaleY + 20, paint);
        }
    }
}
