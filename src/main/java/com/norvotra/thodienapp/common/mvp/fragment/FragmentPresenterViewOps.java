/*
 * Fragment presenter contract: base lifecycle plus pause, resume and onResumeVisible.
 */
package com.norvotra.thodienapp.common.mvp.fragment;

import com.norvotra.thodienapp.common.mvp.BasePresenterOps;

public interface FragmentPresenterViewOps extends BasePresenterOps{
    void onPause();
    void onResume();
    void onResumeVisible();
}
