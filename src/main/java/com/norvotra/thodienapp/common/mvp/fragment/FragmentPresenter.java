package com.norvotra.thodienapp.common.mvp.fragment;

/**
 * Base of the fragment presenters: holds the view that MVPFragment attaches and gives the
 * lifecycle hooks empty bodies for presenters to override.
 */
public abstract class FragmentPresenter<V extends FragmentViewOps> implements FragmentPresenterViewOps {

    private V mView;

    @SuppressWarnings("unchecked")
    void setView(FragmentViewOps view) {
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
    public void onResumeVisible() {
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
