/*
 * TextView that maps styles onto the application's shared typefaces. init does this once from the
 * inflated typeface, and setStyle lets code switch between bold and regular later. Both read the
 * typefaces from CustomApplication.
 */
package com.norvotra.thodienapp.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvotra.thodienapp.common.app.CustomApplication;

public class HelveTextView extends TextView {
    public HelveTextView(Context context) {
        super(context);
        init();
    }

    public HelveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HelveTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HelveTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        CustomApplication application = (CustomApplication) getContext().getApplicationContext();
        if (application != null) {
            try {
                if (getTypeface() != null) {
                    // This is an exact match on BOLD, so BOLD_ITALIC (3) or ITALIC (2) get the
                    // regular face.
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

    /**
     * Takes a Typeface style constant. Only Typeface.BOLD selects the bold face, and every other
     * value, including BOLD_ITALIC, gives the regular one. The cast on the next line comes before
     * the try, so it throws for any other application type.
     */
    public void setStyle(int style){
        CustomApplication application = (CustomApplication) getContext().getApplicationContext();
        try {
            if (application != null){
                if (style == Typeface.BOLD){
                    setTypeface(application.typefaceBold);
                } else {
                    setTypeface(application.typeface);
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
