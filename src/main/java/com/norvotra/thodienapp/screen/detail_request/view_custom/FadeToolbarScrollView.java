/*
 * Extends NestedScrollView to report each scroll step and the start and end of each touch gesture
 * to one registered callback. A touch-down records the scroll position and marks the next scroll
 * step as the first of the gesture. On lift or cancel, the final position is compared with that
 * record to report the direction. Nothing is tracked or reported while no callback is set.
 */
package com.norvotra.thodienapp.screen.detail_request.view_custom;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A scroll view that reports its scrolling to a callback, which fades the toolbar in as the
 * content moves up.
 */
public class FadeToolbarScrollView extends NestedScrollView {

    public enum ScrollState {
        STOP, UP, DOWN
    }

    public interface ObservableScrollViewCallbacks {
        void onScrollChanged(int scrollY, int oldScrollY, boolean firstScroll, boolean dragging);

        void onDownMotionEvent();

        void onUpOrCancelMotionEvent(ScrollState scrollState);
    }

    private ObservableScrollViewCallbacks mCallbacks;
    /**
     * Whether a finger is down. It is passed with each scroll step so the callback can tell a drag
     * from a fling.
     */
    private boolean mDragging;
    /**
     * True from a touch-down until the first scroll step after it is reported, then false.
     */
    private boolean mFirstScroll;
    /**
     * The scroll offset at touch-down, the baseline for the direction reported on lift.
     */
    private int mDownScrollY;

    public FadeToolbarScrollView(Context context) {
        super(context);
    }

    public FadeToolbarScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mCallbacks != null) {
            mCallbacks.onScrollChanged(t, oldt, mFirstScroll, mDragging);
            // Cleared only after reporting, so the first step of each gesture carries true.
            mFirstScroll = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCallbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDragging = true;
                    mFirstScroll = true;
                    mDownScrollY = getScrollY();
                    mCallbacks.onDownMotionEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    int scrollY = getScrollY();
                    // Compares the end position with the down position. Down at 120 and up at 300
                    // gives UP, up at 50 gives DOWN, and equal offsets give STOP.
                    mCallbacks.onUpOrCancelMotionEvent(scrollY > mDownScrollY ? ScrollState.UP
                            : scrollY < mDownScrollY ? ScrollState.DOWN : ScrollState.STOP);
                    break;
            }
        }
        // The base class always handles the event, so scrolling works with or without a callback.
        return super.onTouchEvent(ev);
    }
}
