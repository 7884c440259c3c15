/*
 * WebView that keeps ancestor views from intercepting its touch stream, so scroll gestures inside
 * it are not taken over by an enclosing container. Each touch event with a pointer, and each
 * over-scroll, asks the parent to stop intercepting before WebView's normal handling runs.
 */
package com.lanvanex.sell_used_book.dump;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;

public class ScrollWebview extends WebView {

    public ScrollWebview(@NonNull Context context) {
        super(context);
    }

    public ScrollWebview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    // Process Scroll Event
    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
    {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Repeated after each over-scroll so the parent stays blocked even when the page has
        // reached its edge.
        this.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // findPointerIndex returns -1 when pointer id 0 is absent from the event; then the event
        // goes straight to WebView and interception is left unchanged.
        if(MotionEventCompat.findPointerIndex(ev, 0) == -1) return super.onTouchEvent(ev);

        // Keep the parent from intercepting touches while at least one finger is down
        if(ev.getPointerCount() >= 1)
            this.requestDisallowInterceptTouchEvent(true);
        else this.requestDisallowInterceptTouchEvent(false);

        return super.onTouchEvent(ev);
    }
}
