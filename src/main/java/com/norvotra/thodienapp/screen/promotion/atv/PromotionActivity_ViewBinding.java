/*
 * Connects PromotionActivity's five view fields to views found by id, either in the window's view
 * tree or in a given root view, and clears them on unbind.
 */
package com.norvotra.thodienapp.screen.promotion.atv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.LoadMoreRecyclerView;

public class PromotionActivity_ViewBinding implements Unbinder {
  private PromotionActivity target;

  /**
   * Uses the window's decor view as the root, so the lookups search the activity's whole view
   * tree.
   */
  @UiThread
  public PromotionActivity_ViewBinding(PromotionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromotionActivity_ViewBinding(PromotionActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails immediately, naming the field, rather than
    // leaving it null.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mHeaderText'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // Looked up without a type check because mConstructionView is declared as a plain View.
    target.mConstructionView = Utils.findRequiredView(source, R.id.main_layout, "field 'mConstructionView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionActivity target = this.target;
    // Unbinding twice throws. target is cleared before the fields, so any later call sees null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mHeaderText = null;
    target.mRefreshLayout = null;
    target.mConstructionView = null;
    target.mRecyclerView = null;
  }
}
