/*
 * Binds ReqManageFrg's tab layout and view pager fields to the views with their ids inside the
 * given root view, and clears them on unbind.
 */
package com.norvotra.thodienapp.screen.home.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

public class ReqManageFrg_ViewBinding implements Unbinder {
  private ReqManageFrg target;

  @UiThread
  public ReqManageFrg_ViewBinding(ReqManageFrg target, View source) {
    this.target = target;

    // Throws if either id is absent or has another view type, naming the field in the message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mVpRequest = Utils.findRequiredViewAsType(source, R.id.vp_request, "field 'mVpRequest'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReqManageFrg target = this.target;
    // Only one unbind is allowed. Clearing target first makes a second call throw instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mVpRequest = null;
  }
}
