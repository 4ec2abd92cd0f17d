/*
 * Stand-in for PhotoView (not served by any registry here): an ImageView that a pinch zooms
 * between 1x and 3x around the pinch's focus; the listener hears each change of scale.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class PhotoView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector detector;
    private float scale = MIN_SCALE;
    private OnScaleChangedListener listener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float next = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
                float factor = next / scale;
                scale = next;
                setPivotX(d.getFocusX());
                setPivotY(d.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                if (listener != null) listener.onScaleChange(factor, d.getFocusX(), d.getFocusY());
                return true;
            }
        });
    }

    public float getScale() {
        return scale;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Only pinch gestures are handled here; the real PhotoView also pans a zoomed image by
     * dragging and zooms on a double tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}
