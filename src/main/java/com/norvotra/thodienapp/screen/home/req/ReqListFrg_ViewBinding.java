/*
 * Butter Knife binding for ReqListFrg. The constructor finds the swipe layout, the load-more list
 * and the no-data view by ID in the inflated layout and assigns them to the fragment's fields. A
 * required view that is missing or of the wrong type makes it fail, with the field name in the
 * message. unbind nulls those fields and can run only once.
 */
package com.norvotra.thodienapp.screen.home.req;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.LoadMoreRecyclerView;

public class ReqListFrg_ViewBinding implements Unbinder {
  private ReqListFrg target;

  @UiThread
  public ReqListFrg_ViewBinding(ReqListFrg target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_request_rv, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRvRequest = Utils.findRequiredViewAsType(source, R.id.rv_request, "field 'mRvRequest'", LoadMoreRecyclerView.class);
    target.mNoData = Utils.findRequiredView(source, R.id.view_no_data, "field 'mNoData'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReqListFrg target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the fragment.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRvRequest = null;
    target.mNoData = null;
  }
}
