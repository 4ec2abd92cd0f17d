/*
 * Presenter contract for activities: the base lifecycle calls plus pause and resume.
 */
package com.norvotra.thodienapp.common.mvp.activity;

import com.norvotra.thodienapp.common.mvp.BasePresenterOps;

public interface ActivityPresenterViewOps extends BasePresenterOps {
    void onPause();
    void onResume();
}
