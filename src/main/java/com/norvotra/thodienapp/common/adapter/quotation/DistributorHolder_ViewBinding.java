/*
 * Connects DistributorHolder's annotated view fields to the views of a row through ButterKnife,
 * and clears them again on unbind.
 */
package com.norvotra.thodienapp.common.adapter.quotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.HelveTextView;

public class DistributorHolder_ViewBinding implements Unbinder {
  private DistributorHolder target;

  @UiThread
  public DistributorHolder_ViewBinding(DistributorHolder target, View source) {
    this.target = target;

    // Each lookup is by id inside the given row view; a missing required view makes ButterKnife
    // throw, so the row layout must contain every id listed here.
    target.tvNpp = Utils.findRequiredViewAsType(source, R.id.tv_npp, "field 'tvNpp'", HelveTextView.class);
    target.imageNpp = Utils.findRequiredViewAsType(source, R.id.image_npp, "field 'imageNpp'", ImageView.class);
    target.tvDistributorName = Utils.findRequiredViewAsType(source, R.id.tv_distributor_name, "field 'tvDistributorName'", HelveTextView.class);
    target.tvDistributorAddress = Utils.findRequiredViewAsType(source, R.id.tv_distributor_address, "field 'tvDistributorAddress'", HelveTextView.class);
    target.layoutNpp = Utils.findRequiredViewAsType(source, R.id.layout_npp, "field 'layoutNpp'", LinearLayout.class);
    // btnViewOrder is looked up as a plain View, so any view type with that id is accepted.
    target.btnViewOrder = Utils.findRequiredView(source, R.id.btn_view_order, "field 'btnViewOrder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DistributorHolder target = this.target;
    // Clearing target before the fields makes unbind one-shot: a second call finds null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNpp = null;
    target.imageNpp = null;
    target.tvDistributorName = null;
    target.tvDistributorAddress = null;
    target.layoutNpp = null;
    target.btnViewOrder = null;
  }
}
