/*
 * Button that takes the application-wide header typeface when the application has one.
 */
package com.norvotra.thodienapp.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.norvotra.thodienapp.common.app.CustomApplication;

/**
 * Button in the application's header typeface, like MyriadRadioButton.
 */
public class MyriadButton extends Button {

    public MyriadButton(Context context) {
        super(context);
        init();
    }

    public MyriadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyriadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The application context must be a CustomApplication for this cast. When headerType is null,
     * the default typeface is kept.
     */
    private void init() {
        CustomApplication app = (CustomApplication) getContext().getApplicationContext();
        if (app.headerType != null) {
            setTypeface(app.headerType);
        }
    }
}
