/*
 * Binds NewsFrg's three view fields to the views with their ids inside the given root view, and
 * sets those fields back to null on unbind.
 */
package com.norvotra.thodienapp.screen.home.frg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.LoadMoreRecyclerView;

public class NewsFrg_ViewBinding implements Unbinder {
  private NewsFrg target;

  @UiThread
  public NewsFrg_ViewBinding(NewsFrg target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type. The quoted field name is used in
    // that error message.
    target.rvRequest = Utils.findRequiredViewAsType(source, R.id.rv_request, "field 'rvRequest'", LoadMoreRecyclerView.class);
    target.srlRequestRv = Utils.findRequiredViewAsType(source, R.id.srl_request_rv, "field 'srlRequestRv'", SwipeRefreshLayout.class);
    target.viewNoData = Utils.findRequiredViewAsType(source, R.id.view_no_data, "field 'viewNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFrg target = this.target;
    // Only one unbind is allowed. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRequest = null;
    target.srlRequestRv = null;
    target.viewNoData = null;
  }
}
