package com.norvotra.thodienapp.screen.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A square toggle: as tall as it is wide; its selected state marks the filter as on.
 */
public class SquareButton extends TextView {

    public SquareButton(Context context) {
        super(context);
        init();
    }

    public SquareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
