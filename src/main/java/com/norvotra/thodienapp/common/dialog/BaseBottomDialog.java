/*
 * Builds a bottom sheet from the layout id a subclass returns, binds its views with ButterKnife,
 * and hands the root view to initView before it is shown; the binding lasts from onCreateView to
 * onDestroyView.
 */
package com.norvotra.thodienapp.common.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * A bottom sheet built from a layout, the bottom-sheet counterpart of BaseDialog.
 */
public abstract class BaseBottomDialog extends BottomSheetDialogFragment {

    private Unbinder mUnbinder;

    protected abstract int getContentView();

    protected abstract void initView(View v);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the bound fields once the view is gone, so the fragment holds no
        // destroyed views.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }
}
