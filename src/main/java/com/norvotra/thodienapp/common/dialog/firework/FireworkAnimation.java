/*
 * Animation that scales a view from nothing to full size while moving it from (fromX, fromY) to
 * (toX, toY) over two seconds, fast at first on a decelerating curve, and fades it in during the
 * first half.
 */
package com.norvotra.thodienapp.common.dialog.firework;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class FireworkAnimation extends Animation {

    private View mView;
    private float fromX;
    private float toX;
    private float fromY;
    private float toY;

    public FireworkAnimation(View mView, float fromX, float toX, float fromY, float toY) {
        this.mView = mView;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
        setDuration(2000);
        setInterpolator(new DecelerateInterpolator(3));

        setFillAfter(true);
        setFillBefore(true);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);

        float mX = fromX;
        float mY = fromY;

        // When start and end match on an axis the view stays put on it. Example: fromX 0 and toX
        // 200 at interpolated time 0.5 give mX 100 with scale 0.5.
        if (fromX != toX) {
            mX = fromX + (toX - fromX) * interpolatedTime;
        }
        if (fromY != toY) {
            mY = fromY + (toY - fromY) * interpolatedTime;
        }

        // The translation below is applied after this scale.
        t.getMatrix().setScale(interpolatedTime, interpolatedTime);

        // Alpha rises from 0.5 to 1 over the first half; after that this method leaves it
        // unchanged.
        if (interpolatedTime < 0.5F)
            t.setAlpha(interpolatedTime + 0.5f);
        t.getMatrix().postTranslate(mX, mY);
    }
}
