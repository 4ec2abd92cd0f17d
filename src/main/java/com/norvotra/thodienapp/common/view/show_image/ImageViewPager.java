/*
 * Shows thumbnails in a pager and opens a full-screen, zoomable CustomPhotoView of the same images
 * over a layout supplied by the caller. setView builds that overlay and wires its listeners. A
 * thumbnail click attaches the overlay, selects the same page and runs expand, which grows the
 * view from the thumbnail's bounds while fading a black background in. collapse reverses this with
 * the bounds and height stored by expand, then detaches the overlay. Page changes in the full view
 * are copied back here, and setView must run before setmListPhoto and before any click.
 */
package com.norvotra.thodienapp.common.view.show_image;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Image;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.ImageUtil;

import java.util.ArrayList;

public class ImageViewPager extends ViewPager {
    private static final int DURATION = 300;
    private ArrayList<Image> mListPhoto;
    private ViewGroup mMainLayout;
    private FrameLayout mViewImageLayout;
    private CustomPhotoView mCustomPhotoView;
    /**
     * Thumbnail's visible rectangle relative to the main layout. expand sets it and collapse reads
     * it, so collapse needs an expand to have run first.
     */
    private Rect startBounds;
    /**
     * The running move animation, kept so that a new expand or collapse can cancel it first; the
     * listeners clear it on end or cancel.
     */
    private Animator mCurrentAnimator;
    /**
     * Visible height of the main layout at the last expand, which is the full view's target
     * height.
     */
    private float heightFinal;
    /**
     * Background alpha the full view last reached, either from a drag or set to 1 by expand;
     * collapse fades from this value down to 0.
     */
    private float currentAlpha;
    int baseColor = Color.BLACK;

    public ImageViewPager(Context context) {
        super(context);
        init();
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setmListPhoto(ArrayList<Image> mListPhoto) {
        this.mListPhoto = mListPhoto;
        getAdapter().notifyDataSetChanged();
        // Keeps every thumbnail page alive, so no page is destroyed and reloaded while swiping.
        setOffscreenPageLimit(getAdapter().getCount());
        // The list only reaches the full view if setView has already created it; otherwise that
        // pager stays empty.
        if (mCustomPhotoView != null) {
            mCustomPhotoView.setmListPhoto(mListPhoto);
        }
    }

    public void setView(ViewGroup view) {
        mMainLayout = view;
        // The overlay starts GONE and detached; startAddView attaches it to mMainLayout on a
        // click.
        mViewImageLayout = new FrameLayout(getContext());
        mViewImageLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCustomPhotoView = new CustomPhotoView(getContext());
        mCustomPhotoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mViewImageLayout.addView(mCustomPhotoView);
        mViewImageLayout.setVisibility(View.GONE);
        mViewImageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass of the overlay, so the drag release thresholds track
                // the overlay's size once it has been laid out.
                mCustomPhotoView.setMaxMin(mViewImageLayout.getMeasuredWidth(), mViewImageLayout.getMeasuredHeight());
            }
        });
        mCustomPhotoView.setmOnReleaseImageListener(new CustomPhotoView.OnReleaseImageListener() {
            @Override
            public void onReleaseImage() {
                // Released past half the width or height: close the full view.
                collapse();
            }
        });
        mCustomPhotoView.setmOnMoveChangeListener(new CustomPhotoView.OnMoveChangeListener() {
            @Override
            public void onMove(float alpha) {
                // Remember how far the background has faded, so a following collapse animates from
                // here and not from full black.
                currentAlpha = alpha;
                mViewImageLayout.setBackgroundColor(CommonUtil.getColorWithAlpha(alpha, baseColor));
            }
        });

        mCustomPhotoView.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the thumbnail pager to the page the user swiped to, so it shows the image
                // that was being viewed when the full view closes.
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    private void startAddView() {
        try {
            if (mViewImageLayout != null) {
                // Detach first: adding a view that already has a parent throws, and after a
                // cancelled collapse the overlay is still attached.
                mMainLayout.removeView(mViewImageLayout);
            }
            mMainLayout.addView(mViewImageLayout);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Detaches the overlay from the main layout; only a collapse that finishes normally calls
     * this.
     */
    private void releaseView() {
        try {
            if (mViewImageLayout != null) {
                mMainLayout.removeView(mViewImageLayout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Shared element transitions exist from Lollipop onward, so the name is set only on
            // those versions.
            setTransitionName(getContext().getString(R.string.trans_image));
        }
        setAdapter(new PhotoPagerAdapter());
    }

    /**
     * Fades the overlay background through alpha values of baseColor over 300 ms. The animator is
     * not stored in mCurrentAnimator, so cancelling a move leaves the fade running.
     */
    private void runAlphaColor(float start, float end) {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(start, end);
        alphaAnimator.setDuration(DURATION);
        alphaAnimator.setInterpolator(new DecelerateInterpolator());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mViewImageLayout.setBackgroundColor(CommonUtil.getColorWithAlpha((float) animation.getAnimatedValue(), baseColor));
            }
        });
        alphaAnimator.start();
    }

    public void collapse() {
        if (mCustomPhotoView != null) {
            // Switches the full view's pages to center-crop before they shrink back to thumbnail
            // size; the adapter rebuilds them on this call.
            mCustomPhotoView.setmIsCenterCrop(true);
            if (mCurrentAnimator != null) {
                mCurrentAnimator.cancel();
            }
            // Height shrinks from heightFinal back to the thumbnail height. With a 300 pixel
            // thumbnail and an 1800 pixel layout, deltaY is 1500, so at animated value 0.5 the
            // height is 1050.
            final float deltaY = heightFinal - startBounds.height();
            ValueAnimator expandAnimatorHeight = ValueAnimator.ofFloat(1f, 0f);
            expandAnimatorHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float currentAlpha = (float) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = mCustomPhotoView.getLayoutParams();
                    float start = startBounds.height();
                    float end = (deltaY * currentAlpha) + start;
                    layoutParams.height = (int) end;
                    mCustomPhotoView.requestLayout();
                }
            });
            // Animate Y, X, and height simultaneously.
            AnimatorSet set = new AnimatorSet();
            // X and Y animate from wherever the view is now, which may be off-centre after a drag,
            // to the thumbnail's corner.
            set.play(ObjectAnimator.ofFloat(mCustomPhotoView, View.X, startBounds.left))
                    .with(ObjectAnimator.ofFloat(mCustomPhotoView, View.Y, startBounds.top))
                    .with(expandAnimatorHeight);
            set.setDuration(DURATION);
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Show the thumbnail pager again; expand hid it by setting its alpha to 0.
                    setAlpha(1f);
                    mCustomPhotoView.setVisibility(View.GONE);
                    mViewImageLayout.setVisibility(View.GONE);
                    mCurrentAnimator = null;
                    releaseView();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Cancelled by a new expand or collapse: hide everything but leave the overlay
                    // attached; startAddView detaches it before adding it again.
                    setAlpha(1f);
                    mCustomPhotoView.setVisibility(View.GONE);
                    mViewImageLayout.setVisibility(View.GONE);
                    mCurrentAnimator = null;
                }
            });
            set.start();
            mCurrentAnimator = set;
            // The background fades from the current drag level rather than from 1, so it continues
            // smoothly from what the user sees.
            runAlphaColor(currentAlpha, 0);
        }

    }

    /**
     * Closes the full view if it is showing and reports whether it did, so the caller knows
     * whether the event was used.
     */
    public boolean needCollapse() {
        if (mViewImageLayout != null && mViewImageLayout.getVisibility() == View.VISIBLE) {
            collapse();
            return true;
        }
        return false;
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mListPhoto == null ? 0 : mListPhoto.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(container.getContext());
            ImageUtil.loadImage(container.getContext(), mListPhoto.get(position).getRelative_url(), imageView);
            // position is captured per page, so a click opens the full view on that same image.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The overlay must be attached before expand, which measures the main layout
                    // and animates the overlay's views.
                    startAddView();
                    if (mCustomPhotoView != null) {
                        mCustomPhotoView.setCurrentItem(position);
                    }
                    expand(imageView);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces all thumbnails to be recreated on each notifyDataSetChanged, so a new list
            // replaces every page.
            return PagerAdapter.POSITION_NONE;
        }

        private void expand(View thumbView) {
            // If there's an animation in progress, cancel it
            // immediately and proceed with this one.
            if (mCurrentAnimator != null) {
                mCurrentAnimator.cancel();
            }
            if (mCustomPhotoView != null) {
                // Switches the full-view pages to the CENTER scale type and reloads them before
                // they grow.
                mCustomPhotoView.setmIsCenterCrop(false);
                mCustomPhotoView.setAlpha(1f);
                // Calculate the starting and ending bounds for the zoomed-in image.
                startBounds = new Rect();
                final Rect finalBounds = new Rect();
                final Point globalOffset = new Point();
                // The start bounds are the global visible rectangle of the thumbnail,
                // and the final bounds are the global visible rectangle of the container
                // view. Also set the container view's offset as the origin for the
                // bounds, since that's the origin for the positioning animation
                // properties (X, Y).
                thumbView.getGlobalVisibleRect(startBounds);
                mMainLayout.getGlobalVisibleRect(finalBounds, globalOffset);
                startBounds.offset(-globalOffset.x, -globalOffset.y);
                finalBounds.offset(-globalOffset.x, -globalOffset.y);
                // Calculate the start scaling factors.
                heightFinal = finalBounds.height();
                float startScale;

                startScale = (float) startBounds.height() / finalBounds.height();
                float startScaleWidth = (float) startBounds.width() / finalBounds.width();
                // Hide the thumbnail and show the zoomed-in view. When the animation
                // begins, it will position the zoomed-in view in the place of the
                // thumbnail.
                setAlpha(0f);
                mViewImageLayout.setVisibility(View.VISIBLE);
                mCustomPhotoView.setVisibility(View.VISIBLE);

                // Set the pivot point to the top-left corner of the zoomed-in view
                // (the default is the center of the view).
                mCustomPhotoView.setPivotX(0f);
                mCustomPhotoView.setPivotY(0f);
                // Animate X, Y, and height simultaneously.
                final float deltaY = heightFinal - startBounds.height();
                ValueAnimator expandAnimatorHeight = ValueAnimator.ofFloat(0f, 1f);
                expandAnimatorHeight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float currentAlpha = (float) valueAnimator.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = mCustomPhotoView.getLayoutParams();
                        float start = startBounds.height();
                        float end = (deltaY * currentAlpha) + start;
                        layoutParams.height = (int) end;
                        mCustomPhotoView.requestLayout();
                    }
                });
                AnimatorSet set = new AnimatorSet();
                set.play(ObjectAnimator.ofFloat(mCustomPhotoView, View.X,
                        startBounds.left, finalBounds.left))
                        .with(ObjectAnimator.ofFloat(mCustomPhotoView, View.Y,
                                startBounds.top, finalBounds.top))
                        .with(expandAnimatorHeight);
                set.setDuration(DURATION);
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mCurrentAnimator = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        mCurrentAnimator = null;
                    }
                });
                set.start();
                mCurrentAnimator = set;
                // Start from fully opaque, so a collapse without any drag fades the background
                // from 1 to 0.
                currentAlpha = 1f;
                runAlphaColor(0, 1);
                // Upon clicking the zoomed-in image, it should zoom back down
                // to the original bounds and show the thumbnail instead of
                // the expanded image.
                mCustomPhotoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        collapse();
                    }
                });
            }
        }
    }
}
