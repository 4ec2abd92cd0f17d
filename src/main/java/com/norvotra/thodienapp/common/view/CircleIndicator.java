/*
 * Draws one dot per page of a ViewPager and colours the dot of the current page. setViewPager
 * builds the dots and follows page changes. The caller must register getDataSetObserver with the
 * pager's adapter so the dots are rebuilt when the page count changes.
 */
package com.norvotra.thodienapp.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.util.CommonUtil;

/**
 * A row of dots, one per page of a ViewPager; the current page's dot is filled.
 */
public class CircleIndicator extends LinearLayout {

    private ViewPager mViewPager;

    /**
     * Only takes effect once the caller registers it on the adapter. A change rebuilds every dot
     * and reselects the current page.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            createDots();
        }
    };

    public CircleIndicator(Context context) {
        super(context);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Each call adds another page listener to the given pager, and none is removed.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        createDots();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public DataSetObserver getDataSetObserver() {
        return mDataSetObserver;
    }

    private void createDots() {
        // Clearing first keeps repeated rebuilds from stacking dots. It also leaves the row empty
        // when there is no pager or adapter.
        removeAllViews();
        if (mViewPager == null || mViewPager.getAdapter() == null) return;
        int size = CommonUtil.dpToPx(getContext(), 8);
        // Each dot is 8dp wide with 4dp margin on every side, so dot centres sit 16dp apart.
        int margin = CommonUtil.dpToPx(getContext(), 4);
        for (int i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(dot, params);
        }
        selectDot(mViewPager.getCurrentItem());
    }

    /**
     * A fresh oval is set on every child each time. A position outside 0 to childCount-1 leaves
     * all dots gray.
     */
    private void selectDot(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(ContextCompat.getColor(getContext(), i == position ? R.color.colorPrimary : R.color.gray_light));
            getChildAt(i).setBackground(circle);
        }
    }
}
