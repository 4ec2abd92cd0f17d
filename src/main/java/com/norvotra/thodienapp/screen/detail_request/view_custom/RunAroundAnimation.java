/*
 * Moves a view placed in a RelativeLayout along a diagonal by rewriting its margins every frame,
 * in one-second cycles that repeat forever. The left and top margins share one factor that runs
 * from 1 to 0.5, back to 1, to 0.5 and back to 1 over the four quarters, so each cycle sweeps
 * inward and out twice. The constructor's cast needs RelativeLayout params, and those same params
 * are edited and reapplied on every frame.
 */
package com.norvotra.thodienapp.screen.detail_request.view_custom;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class RunAroundAnimation extends Animation {
    private RelativeLayout.LayoutParams mParams;
    private int currSize;
    private View view;
    private int totalWidth;
    private int width;

    public RunAroundAnimation(View v, int totalWidth) {
        this.view = v;
        this.setRepeatCount(Animation.INFINITE);
        this.setDuration(1000);
        mParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        this.totalWidth = totalWidth;
        // currSize stays 200, so the top margin swings between 100 and 50; width is read only
        // once, so later changes to the view's width are not seen.
        this.currSize = 200;
        this.width = mParams.width;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        RelativeLayout.LayoutParams params = mParams;
        if (interpolatedTime < 0.25) {
            // Integer division halves totalWidth, currSize and width first; with totalWidth 1000,
            // the left margin here falls from 400 at t=0 to 200 at t=0.25.
            int lef = (int) ((totalWidth / 2 - currSize / 2) * (1 - interpolatedTime * 2));
            int top = (int) ((currSize / 2) * (1 - interpolatedTime * 2));
            // Right and bottom margins fall as left and top rise, so each pair sums to totalWidth
            // or currSize minus half the width.
            params.setMargins(
                    lef,
                    top,
                    totalWidth - lef - width / 2,
                    currSize - top - width / 2
            );
        } else if (interpolatedTime < 0.5) {
            // Quarter two grows back from where quarter one ends: at t=0.25 lef is 400*0.5 = 200.
            int lef = (int) ((totalWidth / 2 - currSize / 2) * (interpolatedTime * 2));
            int top = (int) ((currSize / 2) * (interpolatedTime * 2));
            params.setMargins(
                    lef,
                    top,
                    totalWidth - lef - width / 2,
                    currSize - top - width / 2
            );
        } else if (interpolatedTime < 0.75) {
            // At t=0.5 the factor is 1, giving lef 400 for totalWidth 1000 and currSize 200.
            int lef = (int) ((totalWidth / 2 - currSize / 2) * (1 - (interpolatedTime - 0.5f) * 2));
            int top = (int) ((currSize / 2) * (1 - (interpolatedTime - 0.5f) * 2));
            params.setMargins(
                    lef,
                    top,
                    totalWidth - lef - width / 2,
                    currSize - top - width / 2
            );
        } else {
            // At t=0.75 the factor is 0.5 and at t=1 it is 1, so each cycle ends at the
            // quarter-one start.
            int lef = (int) ((totalWidth / 2 - currSize / 2) * ((interpolatedTime - 0.5f) * 2));
            int top = (int) ((currSize / 2 * ((interpolatedTime - 0.5f) * 2)));
            params.setMargins(
                    lef,
                    top,
                    totalWidth - lef - width / 2,
                    currSize - top - width / 2
            );
        }
        // The edited params are set back and a layout is requested, so the new margins apply on
        // this frame.
        view.setLayoutParams(params);
        view.requestLayout();
    }
}
