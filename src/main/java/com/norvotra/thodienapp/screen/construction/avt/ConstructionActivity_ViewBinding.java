/*
 * Wires ConstructionActivity's @BindView fields. The constructors look up each view by id under a
 * source view, which by default is the activity's window decor view, and unbind clears them again.
 * findRequiredView and findRequiredViewAsType fail when an id is missing or has the wrong type,
 * and their message quotes the field name.
 */
package com.norvotra.thodienapp.screen.construction.avt;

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

public class ConstructionActivity_ViewBinding implements Unbinder {
  private ConstructionActivity target;

  @UiThread
  public ConstructionActivity_ViewBinding(ConstructionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConstructionActivity_ViewBinding(ConstructionActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mHeaderText'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mConstructionView = Utils.findRequiredView(source, R.id.main_layout, "field 'mConstructionView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConstructionActivity target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references, so the activity no longer holds them after
    // unbinding.
    target.mToolbar = null;
    target.mHeaderText = null;
    target.mRefreshLayout = null;
    target.mConstructionView = null;
    target.mRecyclerView = null;
  }
}
