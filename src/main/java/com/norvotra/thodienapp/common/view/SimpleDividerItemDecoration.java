/*
 * Paints a 1px line in the gray_light colour at the bottom of each attached child except the last
 * one. The line is inset by the list's own padding plus the extra left and right padding given.
 */
package com.norvotra.thodienapp.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvotra.thodienapp.R;

/**
 * A one-pixel line under every row but the last, inset by the given left and right padding.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mPaddingLeft;
    private final int mPaddingRight;

    /**
     * No extra inset, so the line spans the list's padded width.
     */
    public SimpleDividerItemDecoration(Context context) {
        this(context, 0, 0);
    }

    /**
     * The same inset on both sides.
     */
    public SimpleDividerItemDecoration(Context context, int padding) {
        this(context, padding, padding);
    }

    public SimpleDividerItemDecoration(Context context, int paddingLeft, int paddingRight) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.gray_light));
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mPaddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - mPaddingRight;
        // Stops one short of getChildCount, so the last laid-out child, not the last adapter item,
        // gets no line.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + 1, mPaint);
        }
    }
}
