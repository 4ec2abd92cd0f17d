/*
 * Connects the views of one trouble row to the fields of a
 * CreateQuotationAdapter.CreateTroubleHolder, and later clears them. It binds the same ids from
 * the shared item layout as the product row, except the warehouse marker view, which trouble rows
 * do not use. The constructor fills the holder's fields when the holder calls ButterKnife.bind,
 * and unbind nulls them again.
 */
package com.norvotra.thodienapp.screen.create_quotation.adapter;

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

public class CreateQuotationAdapter$CreateTroubleHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is set to null by unbind so that a repeated unbind can be detected.
   */
  private CreateQuotationAdapter.CreateTroubleHolder target;

  /**
   * Each id is a required lookup. A missing view, or a typed view of the wrong class, raises an
   * exception that names the field. After this returns the holder can use tvExecutionTime and the
   * other fields.
   */
  @UiThread
  public CreateQuotationAdapter$CreateTroubleHolder_ViewBinding(
      CreateQuotationAdapter.CreateTroubleHolder target, View source) {
    this.target = target;

    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", HelveTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", HelveTextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", HelveTextView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'detailLayout'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.actionLayout = Utils.findRequiredView(source, R.id.action_layout, "field 'actionLayout'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.btnDesc = Utils.findRequiredView(source, R.id.btn_dsc, "field 'btnDesc'");
    target.btnAsc = Utils.findRequiredView(source, R.id.btn_asc, "field 'btnAsc'");
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.tvExecutionTime = Utils.findRequiredViewAsType(source, R.id.tv_execution_time, "field 'tvExecutionTime'", TextView.class);
  }

  /**
   * Clears target before clearing the fields, so a second call throws IllegalStateException rather
   * than running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    CreateQuotationAdapter.CreateTroubleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
