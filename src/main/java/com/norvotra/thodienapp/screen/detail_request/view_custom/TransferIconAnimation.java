/*
 * Slides an ImageView sideways by setting translationX over the given duration, and swaps its
 * image once when the animation is halfway through. The slide starts at the current translation
 * minus the view's width and ends at state.value times a fifth of the screen width, minus the
 * view's width.
 */
package com.norvotra.thodienapp.screen.detail_request.view_custom;

import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvotra.thodienapp.screen.detail_request.util.RequestState;

public class TransferIconAnimation extends Animation {
    private boolean isChanged;
    private int sourceIcon;
    private int leftMargin;
    private RelativeLayout.LayoutParams mLayoutParams;
    private ImageView view;
    private int width;
    private RequestState mState;

    public TransferIconAnimation(ImageView view, int screeenWidth, int duration, int iconId, RequestState state) {
        this.view = view;
        this.setDuration(duration);
        mLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        leftMargin = (int) (view.getTranslationX() - view.getWidth());
        sourceIcon = iconId;
        mState = state;
        // Example: translationX 100, view width 50, value 2 and screen 1000 give leftMargin 50 and
        // width 300, so the view ends at translation 350.
        width = (int) (mState.value * screeenWidth / 5 - view.getTranslationX());
        Log.d("ICON", "width: " + width + "  left: " + leftMargin);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1) {
            // isChanged is never reset, so a reused instance swaps the image only on its first
            // run.
            if (interpolatedTime >= 0.5 && !isChanged) {
                isChanged = true;
                view.setImageResource(sourceIcon);
            }
            view.setTranslationX(leftMargin + width * interpolatedTime);
            view.requestLayout();
        } else {
            // The final frame sets the exact end value rather than relying on the last
            // interpolated frame.
            view.setTranslationX(leftMargin + width);
            view.requestLayout();
        }
    }
}
