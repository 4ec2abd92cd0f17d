/*
 * Static helpers that show and hide views with animations in two styles. The first style uses
 * custom Animation subclasses that rewrite the layout height on every frame: expand, collapse,
 * fromBottom and toBottom. The second loads XML animation resources whose listeners switch
 * visibility between VISIBLE and GONE. addedIn chains into addedOut through a delayed callback
 * kept per view in PENDING_OUT. fromBottom and toBottom share the view's tag as a running flag, so
 * neither starts while either is still animating.
 */
package com.norvotra.thodienapp.common.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.norvotra.thodienapp.R;

import java.util.WeakHashMap;

public class AnimUtil {
    public static final int DURATION = 1000;

    /**
     * The delayed addedOut() call that addedIn() last posted for each view.
     */
    private static final WeakHashMap<View, Runnable> PENDING_OUT = new WeakHashMap<>();

    public static void expand(final View view) {
        // An exact parent width with an unbounded height makes getMeasuredHeight report the full
        // height the content needs at that width, so the parent must already be laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        // The height is set to 1 pixel before the view turns VISIBLE, so it does not appear at
        // full size before the first frame.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        // The duration follows the height. For example, 300 px at density 3.0 is 100 dp, halved to
        // 50 ms. A view under 2 dp tall gets a duration of 0.
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height becomes WRAP_CONTENT rather than fixed pixels, so
                // the view can still resize later. Before that it scales linearly: a 400 px target
                // gives 100 px at interpolatedTime 0.25.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 2dp/ms
        a.setDuration(((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density)) / 2);
        view.startAnimation(a);
    }

    public static void collapse(final View view) {
        // The animation starts from the height of the last measure pass, so a view that was never
        // measured gives 0 and a zero-length animation.
        final int initialHeight = view.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame only hides the view, and the layout params keep the small height
                // from the frame before. expand measures again and resets that height.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // The height shrinks linearly: 200 px at interpolatedTime 0.25 gives 200 - 50
                    // = 150.
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 2dp/ms
        a.setDuration(((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density)) / 2);
        view.startAnimation(a);
    }

    /**
     * The listener only forces the view VISIBLE as the slide starts, so a GONE view is shown for
     * the animation and stays shown afterwards.
     */
    public static void slideInTop(final Context context, final View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }

    /**
     * The view is kept VISIBLE for the whole slide and set to GONE only once the resource
     * animation ends.
     */
    public static void slideOutTop(final Context context, final View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_out_top);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }

    public static void scaleIn(final Context context, final View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_in);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This entry animation leaves the view VISIBLE when it ends.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }

    public static void scaleOut(final Context context, final View view) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden after scaling out.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }

    public static void addedIn(final Context context, final View view) {
        // Any animation still attached to the view is stopped before the new entry starts.
        view.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.added_in_anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
                // Only the latest timer per view survives. If addedIn is called at 0 ms and again
                // at 1000 ms, the first hide callback is removed, so the view hides 2000 ms after
                // the second animation ends.
                Runnable previous = PENDING_OUT.remove(view);
                if (previous != null) {
                    view.removeCallbacks(previous);
                }
                Runnable hide = new Runnable() {
                    @Override
                    public void run() {
                        // The entry is dropped before hiding, so the map never keeps a callback
                        // that has already run.
                        PENDING_OUT.remove(view);
                        addedOut(context, view);
                    }
                };
                PENDING_OUT.put(view, hide);
                view.postDelayed(hide, 2000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }

    /**
     * This uses the same entry animation as addedIn but never hides the view automatically. It
     * does nothing when the view is already VISIBLE.
     */
    public static void addedInFromBottom(final Context context, final View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.added_in_anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(anim);
        }
    }

    /**
     * The call is ignored unless the view is VISIBLE, and it leaves any PENDING_OUT callback for
     * the view in place.
     */
    public static void addedOut(final Context context, final View view) {
        if (view.getVisibility() == View.VISIBLE) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.added_out_anim);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(anim);
        }
    }

    /**
     * The height grows from 0 to the natural height over 300 ms. While the tag equals "running",
     * set here or by toBottom, the call is ignored. Any other tag the view carried is overwritten.
     */
    public static void fromBottom(final View view) {
        if (view.getTag() == null || !view.getTag().equals("running")) {
            // The view is measured at its current measured width, so it must have been measured
            // before. The unbounded height spec yields its full content height.
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            final int targetHeight = view.getMeasuredHeight();

            view.setTag("running");
            view.clearAnimation();
            view.setVisibility(View.VISIBLE);
            Animation anim = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Unlike expand, the final height is the fixed measured pixel value, not
                    // WRAP_CONTENT.
                    view.getLayoutParams().height = interpolatedTime == 1
                            ? targetHeight
                            : (int) (targetHeight * interpolatedTime);
                    view.requestLayout();
                }
            };
            anim.setDuration(300);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Resetting the tag on end lets the next fromBottom or toBottom call run.
                    view.setTag("none");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(anim);
        }
    }

    /**
     * This reverses fromBottom under the same tag lock. It ends with the view VISIBLE at height 0
     * rather than GONE.
     */
    public static void toBottom(final View view) {
        if (view.getTag() == null || !view.getTag().equals("running")) {
            view.setTag("running");
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            final int targetHeight = view.getMeasuredHeight();
            view.setVisibility(View.VISIBLE);
            view.clearAnimation();
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Shrinking starts from the freshly measured full height, not the view's
                    // current height. A 240 px target gives 120 px at interpolatedTime 0.5.
                    view.getLayoutParams().height = interpolatedTime == 1
                            ? 0
                            : (int) (targetHeight * (1 - interpolatedTime));
                    view.requestLayout();
                }
            };
            animation.setDuration(300);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setTag("none");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
        }
    }
}
