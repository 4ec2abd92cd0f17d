package com.norvotra.thodienapp.common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The round avatar that sits over a profile's header.
 */
public class FloatingActionImageView extends AppCompatImageView {

    public FloatingActionImageView(Context context) {
        super(context);
    }

    public FloatingActionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
