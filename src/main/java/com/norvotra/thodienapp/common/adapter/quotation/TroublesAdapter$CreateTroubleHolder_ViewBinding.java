/*
 * Connects the views of one TroublesAdapter row to CreateTroubleHolder's fields through
 * ButterKnife, and drops those references on unbind. ButterKnife.bind in the holder's constructor
 * builds this binding, so the lookups run once per row view and every later bindData reuses the
 * same fields.
 */
package com.norvotra.thodienapp.common.adapter.quotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.HelveTextView;

public class TroublesAdapter$CreateTroubleHolder_ViewBinding implements Unbinder {
  private TroublesAdapter.CreateTroubleHolder target;

  @UiThread
  public TroublesAdapter$CreateTroubleHolder_ViewBinding(TroublesAdapter.CreateTroubleHolder target,
      View source) {
    this.target = target;

    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", HelveTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", HelveTextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", HelveTextView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'detailLayout'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    // actionLayout, line and the two quantity buttons are plain View lookups, because the holder
    // only toggles their visibility or sets click listeners on them.
    target.actionLayout = Utils.findRequiredView(source, R.id.action_layout, "field 'actionLayout'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // The decrease-button field btnDesc is matched to the id btn_dsc, so a rename on either side
    // must keep this pairing.
    target.btnDesc = Utils.findRequiredView(source, R.id.btn_dsc, "field 'btnDesc'");
    target.btnAsc = Utils.findRequiredView(source, R.id.btn_asc, "field 'btnAsc'");
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.tvExecutionTime = Utils.findRequiredViewAsType(source, R.id.tv_execution_time, "field 'tvExecutionTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TroublesAdapter.CreateTroubleHolder target = this.target;
    // A second unbind throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.btnDelete = null;
    target.image = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvCount = null;
    target.detailLayout = null;
    target.swipeLayout = null;
    target.actionLayout = null;
    target.line = null;
    target.btnDesc = null;
    target.btnAsc = null;
    target.count = null;
    target.tvExecutionTime = null;
  }
}
