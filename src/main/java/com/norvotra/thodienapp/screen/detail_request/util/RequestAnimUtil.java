/*
 * Animates views on the request screen. An instance types text into one TextView with a
 * CountDownTimer, and each new text call cancels the running timer so only the latest text keeps
 * typing. Static helpers fade a view in, move a progress bar and icon to a RequestState step, and
 * spin a view without end.
 */
package com.norvotra.thodienapp.screen.detail_request.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.itf.AnimationListener;
import com.norvotra.thodienapp.screen.detail_request.view_custom.TransferIconAnimation;

public class RequestAnimUtil {
    private CountDownTimer mCountDownTimer;

    private TextView textView;

    public RequestAnimUtil(TextView textView) {
        this.textView = textView;
    }

    /**
     * The view becomes visible when the fade starts, so it can be hidden beforehand and fade in
     * rather than appear at once.
     */
    public static void visibleViewFade(Context context, final View view){
        Animation  fadein = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadein.setAnimationListener(new Animation.AnimationListener() {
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
        view.startAnimation(fadein);

    }

    /**
     * Types text at 20 ms per character: each tick shows a prefix whose length is the elapsed time
     * divided by 20, and onFinish sets the whole text. For "Hello" the total is 100 ms; with 60 ms
     * left the prefix is 40 / 20 = 2 characters, "He".
     */
    public void setTextAnim(final String text){
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
        final int time_per_char = 20;
        final int total = text.length() * time_per_char;
        mCountDownTimer = new CountDownTimer( total, time_per_char) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(text.substring(0, (int) ((total- millisUntilFinished)/time_per_char)));
            }

            @Override
            public void onFinish() {
                textView.setText(text);
            }
        }.start();
    }
    /**
     * Types text the same way as setTextAnim, then calls the listener, if given, once the full
     * text is shown.
     */
    public void setTextAnim(final String text, final AnimationListener listener){
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
        final int time_per_char = 20;
        final int total = text.length() * time_per_char;
        mCountDownTimer = new CountDownTimer( total, time_per_char) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(text.substring(0, (int) ((total- millisUntilFinished)/time_per_char)));
            }

            @Override
            public void onFinish() {
                textView.setText(text);
                if(listener!=null){
                    listener.onEndAnim();
                }
            }
        }.start();
    }
    /**
     * Cuts the raw markup, not the rendered text, so tags count toward the duration and a partly
     * typed tag is parsed as it stands.
     */
    public void setTextAnimHtml(final String text, final AnimationListener listener){
        final int time_per_char = 20;
        final int total = text.length() * time_per_char;
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
         mCountDownTimer = new CountDownTimer( total, time_per_char) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(Html.fromHtml(text.substring(0, (int) ((total- millisUntilFinished)/time_per_char))), TextView.BufferType.SPANNABLE);
            }

            @Override
            public void onFinish() {
                textView.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
                if(listener!=null){
                    listener.onEndAnim();
                }
            }
        }.start();
    }

    /**
     * Only states with a value above 0 animate, so NOT_REGIST and WAITING_CUSTOM do nothing.
     */
    public static void runSeekBarStatus(final ProgressBar seekBar, RequestState toStatus, final ImageView icon, int source){
       int value =  toStatus.value;
       if(value>0) {
           // Each step spans 1000 progress units, and the bar climbs from the previous step over
           // one second. For WORKING (3) it starts at 2000 and shows 2600 with 400 ms left.
           final int currProgress = (value - 1) * 1000;
           final int time_per_char = 1;
           final int total = 1000;
           // This timer is not kept in a field, so a later call does not cancel it.
           new CountDownTimer( total, time_per_char) {
               @Override
               public void onTick(long millisUntilFinished) {
                   int progress = (int) (currProgress + (total -  millisUntilFinished));
                   seekBar.setProgress(progress);
               }

               @Override
               public void onFinish() {
               }
           }.start();
           // The icon animation gets the bar's current width, which is 0 if the bar has not been
           // laid out yet.
           icon.startAnimation(new TransferIconAnimation(icon, seekBar.getWidth(), total, source, toStatus));
       }

    }
    /**
     * Spins the view one full turn around its center every second at a steady speed, and keeps
     * repeating until its animation is cleared or replaced.
     */
    public static void runRotatationCircle(View view){
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotate);
    }

}
