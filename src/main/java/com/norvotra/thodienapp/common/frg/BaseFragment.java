/*
 * Base class for support-library fragments that inflates a layout once, binds its views with
 * ButterKnife and hands the arguments and the root view to hooks that subclasses implement. The
 * lifecycle sets the order: onAttach keeps a weak reference to the host, onCreate passes
 * getArguments() to getArgs, and the first onCreateView inflates getContentView(), binds the views
 * and then calls initView. The toast, error and token helpers cast the host to BaseActivity and
 * print any exception, including a failed cast or a missing host.
 */
package com.norvotra.thodienapp.common.frg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.norvotra.thodienapp.common.act.BaseActivity;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {
    /**
     * Held weakly so a stored reference does not keep the activity alive; getActivityReference
     * returns null once it is cleared.
     */
    private WeakReference<Activity> mWeakRef;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Assumes the context is an Activity; any other context throws ClassCastException here.
        mWeakRef = new WeakReference<>((Activity) activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so subclasses have their arguments before initView uses them.
        getArgs(getArguments());
    }

    /**
     * Cached root view: once it is set, later onCreateView calls return it without inflating or
     * binding again, so initView runs once per fragment instance.
     */
    private View mRooteView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRooteView == null) {
            mRooteView = inflater.inflate(getContentView(), container, false);
            ButterKnife.bind(this, mRooteView);
            try {
                // An exception from subclass setup is printed, and the root view is still
                // returned.
                initView(mRooteView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mRooteView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public WeakReference<Activity> getmWeakRef() {
        return mWeakRef;
    }

    public Activity getActivityReference() {
        return mWeakRef != null ? mWeakRef.get() : null;
    }

    public abstract void initView(View rootView);

    public abstract int getContentView();

    public abstract void getArgs(Bundle bundle);

    /**
     * Does nothing when the fragment has no host activity.
     */
    public void runOnUiThread(Runnable runnable) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void userErrorToken() {
        try {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.userErrorToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String msg) {
        try {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.showToast(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showError(String msg) {
        try {
            BaseActivity activity = (BaseActivity) getActivity();
            activity.showError(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
