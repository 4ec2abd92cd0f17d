/*
 * RadioButton that, once the super constructor has applied its attributes, replaces its typeface.
 * It uses the application's shared bold typeface when the style is exactly bold, and the regular
 * one in every other case.
 */
package com.norvotra.thodienapp.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.norvotra.thodienapp.common.app.CustomApplication;

/**
 * Apply the application font for Radio Button in application
 */
public class HelveRadioButton extends RadioButton {
    public HelveRadioButton(Context context) {
        super(context);
        init();
    }

    public HelveRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HelveRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HelveRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Needs a CustomApplication as application context. The cast throws outside the try,
        // whereas failures while setting the typeface are only printed.
        CustomApplication application = (CustomApplication) getContext().getApplicationContext();
        if (application != null) {
            try {
                // A null typeface means no style was set, so it falls to the regular face, as
                // italic and bold italic do.
                if (getTypeface() != null) {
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
    }
}
