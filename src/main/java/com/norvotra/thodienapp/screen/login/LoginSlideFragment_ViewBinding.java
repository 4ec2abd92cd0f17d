/*
 * Binds LoginSlideFragment's text and image views from the given root, failing if either id is
 * missing or has the wrong type. unbind clears both fields.
 */
package com.norvotra.thodienapp.screen.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

public class LoginSlideFragment_ViewBinding implements Unbinder {
    private LoginSlideFragment target;

    @UiThread
    public LoginSlideFragment_ViewBinding(LoginSlideFragment target, View source) {
        this.target = target;

        target.mTextView = Utils.findRequiredViewAsType(source, R.id.background_textview, "field 'mTextView'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.background_imageview, "field 'mImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginSlideFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws rather than clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
        target.mImageView = null;
    }
}
