/*
 * Lifecycle callbacks a presenter receives: creation, destruction and release.
 */
package com.norvotra.thodienapp.common.mvp;

public interface BasePresenterOps {
    void onCreate();
    void onDestroy();
    void onRelease();
}
