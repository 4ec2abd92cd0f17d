/*
 * Ties a fragment to a presenter and forwards its UI requests to the hosting activity. onCreate
 * builds the presenter by reflection and attaches this fragment as its view. The resume, pause and
 * destroy callbacks then drive the presenter's matching hooks. Progress, fragment-swap, dialog and
 * wallet calls from presenters are passed to the host cast to BaseActivity, and are dropped when
 * there is no host.
 */
package com.norvotra.thodienapp.common.mvp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.norvotra.thodienapp.common.act.BaseActivity;
import com.norvotra.thodienapp.common.app.CustomApplication;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.frg.BaseFragment;

/**
 * A BaseFragment with a presenter, created from onRegisterPresenter before the fragment's
 * arguments are read. Messages, dialogs and fragment swaps go to the hosting BaseActivity.
 */
public abstract class MVPFragment<P extends FragmentPresenterViewOps> extends BaseFragment implements FragmentViewOps {

    private P mPresenter;

    protected abstract Class<? extends FragmentPresenter> onRegisterPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter class needs a public no-argument constructor; when newInstance fails, the
        // fragment crashes with an IllegalStateException at creation.
        try {
            FragmentPresenter presenter = onRegisterPresenter().newInstance();
            presenter.setView(this);
            mPresenter = (P) presenter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The presenter's onCreate runs before super.onCreate, so it already holds its view when
        // the base fragment's own creation work runs.
        mPresenter.onCreate();
        super.onCreate(savedInstanceState);
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
        // The visible hint is true unless a pager or the host set it false, so a page resumed
        // off-screen only gets onResume and not onResumeVisible.
        if (getUserVisibleHint()) {
            mPresenter.onResumeVisible();
        }
    }

    @Override
    public void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // onDestroy comes before onRelease, and both run while the fragment is still in its
        // destroy callback, before super.onDestroy.
        mPresenter.onDestroy();
        mPresenter.onRelease();
        super.onDestroy();
    }

    private BaseActivity getBaseActivity() {
        // Returns null once the fragment is detached. A host that is not a BaseActivity throws
        // ClassCastException here rather than being skipped.
        return (BaseActivity) getActivity();
    }

    @Override
    public Context getActivityContext() {
        // May be null when the fragment is not attached, unlike getApplicationContext below.
        return getActivity();
    }

    @Override
    public Context getApplicationContext() {
        // The application context stays usable after the fragment has left its activity.
        return CustomApplication.getContext();
    }

    @Override
    public void showProgressbar() {
        // This guard and the ones below make UI calls from late callbacks, after the fragment has
        // left its activity, do nothing instead of crashing.
        if (getBaseActivity() != null) getBaseActivity().showProgressbar();
    }

    @Override
    public void hideProgressbar() {
        if (getBaseActivity() != null) getBaseActivity().hideProgressbar();
    }

    @Override
    public void replaceFragment(Fragment fragment, boolean isBack) {
        if (getBaseActivity() != null) getBaseActivity().replaceFragment(fragment, isBack);
    }

    @Override
    public void replaceFragment(Fragment fragment, int containerView, boolean isBack) {
        if (getBaseActivity() != null) getBaseActivity().replaceFragment(fragment, containerView, isBack);
    }

    @Override
    public void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerView, boolean isBack) {
        if (getBaseActivity() != null) getBaseActivity().replaceFragment(fragmentManager, fragment, containerView, isBack);
    }

    @Override
    public void replaceFragment(FragmentManager fragmentManager, Fragment fragment, boolean isBack, int enterAnim, int exitAnim, int popEnter, int popExit) {
        if (getBaseActivity() != null) getBaseActivity().replaceFragment(fragmentManager, fragment, isBack, enterAnim, exitAnim, popEnter, popExit);
    }

    @Override
    public void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerView, boolean isBack, int enterAnim, int exitAnim, int popEnter, int popExit) {
        if (getBaseActivity() != null) getBaseActivity().replaceFragment(fragmentManager, fragment, containerView, isBack, enterAnim, exitAnim, popEnter, popExit);
    }

    @Override
    public void replaceFragment(FragmentManager supportFragmentManager, Fragment fragment, int resId, boolean isBack, View view, String sTransitionName) {
        if (getBaseActivity() != null) getBaseActivity().replaceFragment(supportFragmentManager, fragment, resId, isBack, view, sTransitionName);
    }

    @Override
    public void showAlertDialog(String text) {
        if (getBaseActivity() != null) getBaseActivity().showAlertDialog(text);
    }

    @Override
    public void showAlertDialog(String title, String text, String buttonTilte, BaseDialog.OnPositiveClickListener click) {
        if (getBaseActivity() != null) getBaseActivity().showAlertDialog(title, text, buttonTilte, click);
    }

    @Override
    public void showConfirmDialog(String title, String text, String ok, String cancel, BaseDialog.OnPositiveClickListener click, BaseDialog.OnNegativeClickListener dismiss) {
        if (getBaseActivity() != null) getBaseActivity().showConfirmDialog(title, text, ok, cancel, click, dismiss);
    }

    @Override
    public void onBalanceRunOut(String messageWallet) {
        if (getBaseActivity() != null) getBaseActivity().onBalanceRunOut(messageWallet);
    }
}
