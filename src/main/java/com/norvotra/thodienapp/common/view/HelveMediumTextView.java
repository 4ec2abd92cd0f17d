/*
 * TextView that sets the application's shared medium typeface at construction, ignoring any bold
 * or other style from its attributes. Each constructor calls init after the super constructor, so
 * XML attributes are applied first.
 */
package com.norvotra.thodienapp.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvotra.thodienapp.common.app.CustomApplication;

public class HelveMediumTextView extends TextView {
    public HelveMediumTextView(Context context) {
        super(context);
        init();
    }

    public HelveMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HelveMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HelveMediumTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        CustomApplication application = (CustomApplication) getContext().getApplicationContext();
        if (application != null) {
            try {
                // Unlike the other Helve views it does not check the current style, so bold text
                // in XML still gets the medium face.
                setTypeface(application.typeFaceMedium);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
