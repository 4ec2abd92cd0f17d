/*
 * Button that swaps its typeface for the application's shared regular or bold typeface at
 * construction, keeping bold when the inflated style is bold. It also trims its bottom padding.
 */
package com.norvotra.thodienapp.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.norvotra.thodienapp.common.app.CustomApplication;

/**
 * Apply the application font for Button in Application
 */
public class HelveButton extends Button {
    public HelveButton(Context context) {
        super(context);
        init();
    }

    public HelveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HelveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HelveButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The application context must be a CustomApplication. The cast sits outside the try, so
        // any other type throws from the constructor.
        CustomApplication application = (CustomApplication) getContext().getApplicationContext();
        if (application != null) {
            try {
                if (getTypeface() != null) {
                    // Only plain BOLD matches. BOLD_ITALIC has style 3, not 1, so it receives the
                    // regular typeface.
                    if (getTypeface().getStyle() == Typeface.BOLD) {
                        setTypeface(application.typefaceBold);
                    } else {
                        setTypeface(application.typeface);
                    }
                } else {
                    setTypeface(application.typeface);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs once per construction and lowers the bottom padding by 3 pixels from whatever the
        // attributes set.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() - 3);
    }
}
