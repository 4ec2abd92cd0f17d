/*
 * A ViewPager of zoomable PhotoView pages that also lets one finger drag the whole pager away when
 * the current page is not zoomed. dispatchTouchEvent reads the current page's scale from mPages,
 * which the adapter fills and empties as pages are created and destroyed. Zoomed or multi-touch
 * gestures go straight to the pager. Single-finger drags move the view and report a 0 to 1 fade
 * value to OnMoveChangeListener, and on release they either call OnReleaseImageListener or spring
 * back. setMaxMin supplies the release thresholds, and setmListPhoto and setmIsCenterCrop rebuild
 * every page through the adapter.
 */
package com.norvotra.thodienapp.common.view.show_image;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.norvotra.thodienapp.common.model.Image;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class CustomPhotoView extends ViewPager {
    private static final int MAX_FILE = 4;

    private int mMaxFile = MAX_FILE;
    /**
     * Release thresholds in pixels: a drag past half of either one counts as a release. Both stay
     * zero until setMaxMin runs, so until then any movement at all triggers the release listener.
     */
    private int mWidthDis, mHeightDis;
    private static final int DURATION = 300;
    private static final int MIN_Y_DISTANCE = 100;
    /**
     * Scale of the current page, refreshed from mPages before each touch is handled and on every
     * scroll step; exactly 1.0 is the only value that allows dragging the view.
     */
    private float mCurrentScale;


    /**
     * Gesture anchors set on ACTION_DOWN: the raw finger position, the view position and the
     * view-minus-finger offset. They are static, so every instance shares one set.
     */
    private static float downY, downX, startX, startY, dX, dY;

    private ArrayList<Image> mListPhoto;
    /**
     * Live PhotoView pages keyed by adapter position; instantiateItem adds them and destroyItem
     * removes them, so looking up a page that is not currently held returns null.
     */
    private final SparseArray<View> mPages = new SparseArray<>();
    private OnReleaseImageListener mOnReleaseImageListener;
    private OnMoveChangeListener mOnMoveChangeListener;

    /**
     * Stores the overlay's measured size, which ImageViewPager passes in on each layout pass.
     */
    public void setMaxMin(int width, int height) {
        mWidthDis = width;
        mHeightDis = height;
    }

    /**
     * The offscreen limit equals the page count, so every page stays alive and its scale can be
     * read while scrolling.
     */
    public void setmListPhoto(ArrayList<Image> mListPhoto) {
        this.mListPhoto = mListPhoto;
        getAdapter().notifyDataSetChanged();
        setOffscreenPageLimit(getAdapter().getCount());
    }

    private boolean mIsCenterCrop;

    /**
     * Because the adapter answers POSITION_NONE for every page, the notify call destroys and
     * recreates all pages with the new scale type.
     */
    public void setmIsCenterCrop(boolean mIsCenterCrop) {
        this.mIsCenterCrop = mIsCenterCrop;
        getAdapter().notifyDataSetChanged();
    }

    public void setmOnReleaseImageListener(OnReleaseImageListener mOnReleaseImageListener) {
        this.mOnReleaseImageListener = mOnReleaseImageListener;
    }

    public void setmOnMoveChangeListener(OnMoveChangeListener mOnMoveChangeListener) {
        this.mOnMoveChangeListener = mOnMoveChangeListener;
    }

    public CustomPhotoView(Context context) {
        super(context);
        init();
    }

    public CustomPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setAdapter(new Adapter());
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        // Keeps mCurrentScale in step with the leftmost visible page while a swipe is in progress.
        getCurrentScale(position);
    }

    /**
     * Pages are looked up by their page index, since a rebuild adds the current page first.
     */
    private void getCurrentScale(int pos) {
        View view = mPages.get(pos);
        if (view != null && view instanceof PhotoView) {
            mCurrentScale = ((PhotoView) view).getScale();
        }
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        super.addOnPageChangeListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            // Re-read the scale on every event, so a value left by a scale callback or by another
            // page is replaced with the current page's real scale.
            getCurrentScale(getCurrentItem());
            Log.e("dispatchTouchEvent", "dispatchTouchEvent   === " + mCurrentScale);
            // Exact comparison: any zoom, however small, hands the gesture to the pager and
            // PhotoView for panning instead of dragging the view.
            if (mCurrentScale != 1.0f) {
                result = super.dispatchTouchEvent(event);
            } else {
                Log.e("count", "" + event.getPointerCount());
                // A second finger means a pinch, which PhotoView must receive unchanged.
                if (event.getPointerCount() > 1) {
                    result = super.dispatchTouchEvent(event);
                } else {
                    int action = event.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            // Offset between view and finger, kept so the view moves by the same
                            // amount as the finger. Example: a view at x 0 with the finger down at
                            // raw x 300 gives dX -300.
                            dX = getX() - event.getRawX();
                            dY = getY() - event.getRawY();
                            startX = getX();
                            startY = getY();
                            downX = event.getRawX();
                            downY = event.getRawY();
                            return super.dispatchTouchEvent(event);
                        case MotionEvent.ACTION_UP:
                            float translationX = getX() - startX;
                            float translationY = getY() - startY;
                            Log.e("DISTANCE", translationX + "---" + translationY);
                            // Integer halves of the stored size: with a width of 1080, a
                            // horizontal shift above 540 pixels releases the image.
                            if (Math.abs(translationX) > mWidthDis / 2 || Math.abs(translationY) > mHeightDis / 2) {
                                if (mOnReleaseImageListener != null) {
                                    mOnReleaseImageListener.onReleaseImage();
                                }
                            } else {
                                // Short drag: slide the view back to its origin and fade the
                                // listener's value back up to 1.
                                animate().x(0).y(0).setInterpolator(new DecelerateInterpolator()).setDuration(DURATION).start();
                                // Starts from the fade value the drag left behind: with height
                                // 1000 and a 250 pixel drop, the value runs from 0.75 to 1 over
                                // 300 ms.
                                final ValueAnimator animator = ValueAnimator.ofFloat(1 - Math.min((float) 1, Math.abs(translationY) / mHeightDis), 1);
                                animator.setDuration(DURATION);
                                animator.setInterpolator(new DecelerateInterpolator());
                                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        if (mOnMoveChangeListener != null) {
                                            mOnMoveChangeListener.onMove((float) animation.getAnimatedValue());
                                        }
                                    }
                                });
                                animator.start();
                            }
                            return super.dispatchTouchEvent(event);
                        case MotionEvent.ACTION_MOVE:
                            float translationXMove = event.getRawX() - downX;
                            float translationYMove = Math.abs(event.getRawY() - downY);
                            Log.e("SWIPE", translationXMove + "---" + translationYMove);
                            // With more than one page, a mostly horizontal move (under 100 pixels
                            // vertically) toward an existing neighbour page is left to the pager
                            // as a normal swipe, and the view is not moved.
                            if (getAdapter() != null && getAdapter().getCount() > 1) {
                                if (translationYMove < MIN_Y_DISTANCE) {
                                    // Example: on page 0 a rightward move has no page to reveal,
                                    // so it falls through and drags the view instead.
                                    if ((getCurrentItem() > 0 && translationXMove > 0)) {
                                        return super.dispatchTouchEvent(event);
                                    } else if ((getCurrentItem() < getAdapter().getCount() - 1 && translationXMove < 0)) {
                                        return super.dispatchTouchEvent(event);
                                    }
                                }
                            }
                            // Zero duration places the view at once. Continuing the DOWN example,
                            // a finger at raw x 420 puts the view at x 120.
                            animate().x(event.getRawX() + dX).y(event.getRawY() + dY).setDuration(0).start();
                            float translationYView = Math.abs(getY() - startY);
                            if (mOnMoveChangeListener != null) {
                                // The fade value shrinks with vertical distance only: 200 pixels
                                // down with height 800 gives 0.75, and anything past the full
                                // height clamps to 0.
                                mOnMoveChangeListener.onMove(1 - Math.min((float) 1, translationYView / mHeightDis));
                            }
                            return super.dispatchTouchEvent(event);
                    }
                    // Every other action, such as cancel, goes to the pager unchanged.
                    result = super.dispatchTouchEvent(event);
                }
            }
        } catch (Exception ex) {
            // An exception thrown while handling is printed, and the event is reported as not
            // consumed.
            ex.printStackTrace();
        }
        return result;
    }

    public interface OnReleaseImageListener {
        void onReleaseImage();
    }

    public interface OnMoveChangeListener {
        void onMove(float percent);
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            // An unset list yields zero pages, so the pager shows nothing instead of failing.
            return mListPhoto == null ? 0 : mListPhoto.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView imageView = new PhotoView(getContext());
            imageView.setAdjustViewBounds(true);
            // CENTER scale type with loadImageNormal, otherwise CENTER_CROP with loadImage;
            // ImageViewPager selects the first while expanding and the second while collapsing.
            if (!mIsCenterCrop) {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                ImageUtil.loadImageNormal(container.getContext(), mListPhoto.get(position).getRelative_url(), imageView);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageUtil.loadImage(getContext(), mListPhoto.get(position).getRelative_url(), imageView);
            }
            imageView.setOnScaleChangeListener(new OnScaleChangedListener() {
                @Override
                public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                    // Stores the callback's value; dispatchTouchEvent replaces it with the current
                    // page's getScale before acting on it.
                    mCurrentScale = scaleFactor;
                }
            });
            container.addView(imageView);
            mPages.put(position, imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mPages.remove(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE for every item makes each notifyDataSetChanged rebuild all pages,
            // which is how list and scale type changes reach pages that already exist.
            return PagerAdapter.POSITION_NONE;
        }
    }


}
