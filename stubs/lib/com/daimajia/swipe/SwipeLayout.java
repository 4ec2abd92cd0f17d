/*
 * Stand-in for the SwipeLayout library (not served by any registry here): a row whose last child
 * (the surface) slides sideways under a horizontal drag to show the children behind it, such as
 * a delete button. A tap, not a drag, still reaches the children.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    private final int touchSlop;
    private boolean swipeEnabled = true;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled && getSurface() != null) {
            getSurface().setTranslationX(0);
        }
    }

    private View getSurface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /** How far the surface may slide: the width of the widest child behind it. */
    private int getRevealWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            width = Math.max(width, getChildAt(i).getWidth());
        }
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled || getSurface() == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startTranslation = getSurface().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || getSurface() == null) return super.onTouchEvent(event);
        View surface = getSurface();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = startTranslation + event.getX() - downX;
                surface.setTranslationX(Math.max(-getRevealWidth(), Math.min(0, x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean open = -surface.getTranslationX() > getRevealWidth() / 2f;
                surface.animate().translationX(open ? -getRevealWidth() : 0).setDuration(150).start();
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
