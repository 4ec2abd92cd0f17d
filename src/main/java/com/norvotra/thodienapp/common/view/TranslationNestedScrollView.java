package com.norvotra.thodienapp.common.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scrolling body of a profile screen: as it scrolls up, the avatar over the header card moves
 * up with it and shrinks away by the time the header has scrolled out of sight.
 */
public class TranslationNestedScrollView extends NestedScrollView {

    private View mAvatar;
    private int mHeaderHeight;

    public TranslationNestedScrollView(Context context) {
        super(context);
    }

    public TranslationNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewChild(View avatar, CardView cardView, int avatarSize, int headerHeight) {
        mAvatar = avatar;
        mHeaderHeight = Math.max(1, headerHeight - avatarSize / 2);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mAvatar != null) {
            float scale = Math.max(0f, 1f - (float) t / mHeaderHeight);
            mAvatar.setTranslationY(-t);
            mAvatar.setScaleX(scale);
            mAvatar.setScaleY(scale);
        }
    }
}
