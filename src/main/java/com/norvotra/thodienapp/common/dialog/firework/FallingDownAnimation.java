/*
 * Animation that keeps a view at horizontal offset mDx while moving it from mDy to mToDy and
 * fading it out, over ten seconds on an accelerating curve.
 */
package com.norvotra.thodienapp.common.dialog.firework;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FallingDownAnimation extends Animation {

    public float mDx;
    public float mDy;
    public float mToDy;

    public FallingDownAnimation(float dx, float dy, float toDy) {
        mDx = dx;
        mDy = dy;
        mToDy = toDy;
        setDuration(10000);
        setFillAfter(true);
        setFillAfter(true);
        setInterpolator(new AccelerateInterpolator(3));
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Example: mDy 0 and mToDy 1000 at interpolated time 0.5 give y 500 and alpha 0.5.
        t.getMatrix().setTranslate(mDx, mDy + (mToDy - mDy) * interpolatedTime);
        t.setAlpha(1 - interpolatedTime);
    }
}
