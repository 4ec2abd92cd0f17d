/*
 * EditText that replaces its typeface at construction with the application's shared bold typeface
 * when the inflated style is exactly bold. In every other case, including when no typeface is set,
 * it uses the regular one.
 */
package com.norvotra.thodienapp.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.norvotra.thodienapp.common.app.CustomApplication;

public class HelveEdittext extends EditText {

    public HelveEdittext(Context context) {
        super(context);
        init();
    }

    public HelveEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HelveEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The four-argument EditText constructor exists from API 21 on, hence the annotation; callers
     * on older versions must not use it.
     */
    @TargetApi(21)
    public HelveEdittext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Requires a CustomApplication as application context. The cast is outside the try, while
        // errors from setTypeface are printed and ignored.
        CustomApplication application = (CustomApplication) getContext().getApplicationContext();
        if (application != null) {
            try {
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
