/*
 * A RadioButton that, from every constructor, applies the header typeface held by
 * CustomApplication and then trims its bottom padding.
 */
package com.norvotra.thodienapp.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.norvotra.thodienapp.common.app.CustomApplication;

public class MyriadRadioButton extends RadioButton {

    public MyriadRadioButton(Context context) {
        super(context);
        init();
    }

    public MyriadRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyriadRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyriadRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The application context is cast outside the try, so only a failing setTypeface is
        // caught; its stack trace is printed and the button keeps its current typeface.
        CustomApplication app = (CustomApplication) getContext().getApplicationContext();
        try {
            setTypeface(app.headerType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps left, top and right padding and lowers the bottom by 3 pixels, so a bottom padding
        // of 10 becomes 7.
        this.setPadding(getPaddingLeft(), getPaddingTop(),
                getPaddingRight(), getPaddingBottom() - 3);
    }
}
