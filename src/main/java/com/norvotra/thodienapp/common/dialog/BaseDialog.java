/*
 * Gives each dialog the same setup: a window with no title and a clear background, the subclass's
 * layout inflated and bound, then initView, with the binding released when the view is destroyed.
 */
package com.norvotra.thodienapp.common.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A dialog built from a layout: the subclass names the layout, its views are bound, then
 * initView sets them up.
 */
public abstract class BaseDialog extends DialogFragment {

    private Unbinder mUnbinder;

    protected abstract int getContentView();

    protected abstract void initView(View v);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when the fragment is embedded rather than shown as a dialog, so the
        // window steps are skipped then; the clear background leaves only the layout's own
        // background showing.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(getContentView(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * MessageDialog calls these after it closes itself.
     */
    public interface OnPositiveClickListener {
        void onPositiveClick();
    }

    public interface OnNegativeClickListener {
        void onNegativeClick();
    }
}
