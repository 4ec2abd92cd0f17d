package com.norvotra.thodienapp.common.mvp.activity;

import android.os.Bundle;

import com.norvotra.thodienapp.common.act.BaseActivity;

/**
 * A BaseActivity with a presenter: the class from onRegisterPresenter is created before the
 * content view is built, given this activity as its view, and follows its lifecycle.
 */
public abstract class MVPActivity<P extends ActivityPresenterViewOps> extends BaseActivity {

    private P mPresenter;

    protected abstract Class<? extends ActivityPresenter> onRegisterPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            ActivityPresenter presenter = onRegisterPresenter().newInstance();
            presenter.setView(this);
            mPresenter = (P) presenter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        mPresenter.onCreate();
        super.onCreate(savedInstanceState);
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        mPresenter.onRelease();
        super.onDestroy();
    }
}
