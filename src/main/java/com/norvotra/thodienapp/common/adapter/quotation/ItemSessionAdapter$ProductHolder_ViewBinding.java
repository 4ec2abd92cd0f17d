/*
 * Connects the views of one product row to the fields of an ItemSessionAdapter.ProductHolder, and
 * later disconnects them. Butter Knife finds this class by name when ButterKnife.bind is called in
 * the holder's constructor. The constructor then looks up each view by id inside the row's root
 * view and stores it on the holder. Calling unbind releases the holder and nulls every field the
 * constructor filled, so each binding can be cleared once only.
 */
package com.norvotra.thodienapp.common.adapter.quotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.HelveTextView;

public class ItemSessionAdapter$ProductHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, and a second unbind call is detected that way.
   */
  private ItemSessionAdapter.ProductHolder target;

  @UiThread
  public ItemSessionAdapter$ProductHolder_ViewBinding(ItemSessionAdapter.ProductHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view is not of the given
    // class, and the quoted text names the field in that error. actionLayout, line, btnAsc,
    // btnDesc and viewMarker use the untyped lookup and stay plain View.
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", HelveTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", HelveTextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", HelveTextView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'detailLayout'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.actionLayout = Utils.findRequiredView(source, R.id.action_layout, "field 'actionLayout'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.btnAsc = Utils.findRequiredView(source, R.id.btn_asc, "field 'btnAsc'");
    // The btnDesc field is read from the id btn_dsc.
    target.btnDesc = Utils.findRequiredView(source, R.id.btn_dsc, "field 'btnDesc'");
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.tvExecutionTime = Utils.findRequiredViewAsType(source, R.id.tv_execution_time, "field 'tvExecutionTime'", TextView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", RelativeLayout.class);
    target.viewMarker = Utils.findRequiredView(source, R.id.view_marker, "field 'viewMarker'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any view is nulled, so a
    // repeated call hits the exception below instead of running again.
    ItemSessionAdapter.ProductHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the views lets the holder outlive its row without these fields keeping the old view
    // tree reachable.
    target.btnDelete = null;
    target.image = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvCount = null;
    target.detailLayout = null;
    target.swipeLayout = null;
    target.actionLayout = null;
    target.line = null;
    target.btnAsc = null;
    target.btnDesc = null;
    target.count = null;
    target.tvExecutionTime = null;
    target.surfaceView = null;
    target.viewMarker = null;
  }
}
