package com.norvotra.thodienapp.common.mvp.activity;

/**
 * Base of the activity presenters: holds the view that MVPActivity attaches and gives the
 * lifecycle hooks empty bodies for presenters to override.
 */
public abstract class ActivityPresenter<V extends ActivityViewOps> implements ActivityPresenterViewOps {

    private V mView;

    @SuppressWarnings("unchecked")
    void setView(ActivityViewOps view) {
        mView = (V) view;
    }

    public V getView() {
        return mView;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRelease() {
    }
}
