/*
 * Non-cancellable loading dialog that closes itself after a fixed timeout if nothing dismisses it
 * first. Both show overloads schedule a shared Runnable on a Handler before showing. dismiss
 * removes that Runnable so a later timeout does not act on the dialog.
 */
package com.norvotra.thodienapp.common.dialog;

import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.norvotra.thodienapp.R;

public class LoadingDialog extends BaseDialog {

    /**
     * Milliseconds passed to postDelayed, so the dialog closes itself after 10 seconds.
     */
    private static final int TIMEOUT = 10000;

    private Handler mHandler;
    private Runnable mRunnable;

    public LoadingDialog() {
        // Handler() binds to the looper of the thread that constructs the dialog, which is where
        // the timeout runnable later runs.
        mHandler = new Handler();
    }

    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_loading;
    }

    @Override
    protected void initView(View v) {
        // Back presses and outside touches cannot close it, so the only ways out are the timeout
        // or an explicit dismiss.
        setCancelable(false);
    }

    // Dismisses the dialog automatically once the timeout elapses
    private void initRunnable() {
        // Created once and reused, so removeCallbacks in dismiss matches the same instance that
        // the show methods posted.
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // isVisible guards against dismissing a dialog that is already gone or
                    // detached when the timeout fires; the screen may have saved its state by then.
                    if (isVisible()) {
                        dismissAllowingStateLoss();
                    }
                }
            };
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            initRunnable();
            // The timeout is scheduled before showing. Exceptions from showing are printed and
            // swallowed instead of reaching the caller.
            mHandler.postDelayed(mRunnable, TIMEOUT);
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Stays -1 when showing throws; otherwise it holds the value returned by super.show.
        int show = -1;
        try {
            initRunnable();
            mHandler.postDelayed(mRunnable, TIMEOUT);
            show = super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return show;
    }

    @Override
    public void dismiss() {
        // Cancels a pending timeout first so it does not fire after this dismissal.
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.dismiss();
    }
}
