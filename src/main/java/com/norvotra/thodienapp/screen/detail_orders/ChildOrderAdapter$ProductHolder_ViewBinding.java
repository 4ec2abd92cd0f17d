/*
 * ButterKnife binding for ChildOrderAdapter.ProductHolder: the constructor looks up each view in
 * the row and assigns it to the holder's field, and unbind clears them again. The lookups throw
 * when a required view id is missing from the layout, so the layout must keep every id used here.
 */
package com.norvotra.thodienapp.screen.detail_orders;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.HelveTextView;

public class ChildOrderAdapter$ProductHolder_ViewBinding implements Unbinder {
  private ChildOrderAdapter.ProductHolder target;

  @UiThread
  public ChildOrderAdapter$ProductHolder_ViewBinding(ChildOrderAdapter.ProductHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType also checks the view's class and throws when it does not match the
    // field type.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", HelveTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", HelveTextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", HelveTextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.actionLayout = Utils.findRequiredView(source, R.id.action_layout, "field 'actionLayout'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvExecutionTime = Utils.findRequiredViewAsType(source, R.id.tv_execution_time, "field 'tvExecutionTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildOrderAdapter.ProductHolder target = this.target;
    // A second unbind is refused, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that the guard above stops any later call.
    this.target = null;

    target.image = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvCount = null;
    target.swipeLayout = null;
    target.actionLayout = null;
    target.line = null;
    target.tvExecutionTime = null;
  }
}
