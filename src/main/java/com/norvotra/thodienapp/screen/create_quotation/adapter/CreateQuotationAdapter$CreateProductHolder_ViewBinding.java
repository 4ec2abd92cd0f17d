/*
 * Connects the views of one product or warehouse row to the fields of a
 * CreateQuotationAdapter.CreateProductHolder, and later clears them again. The constructor looks
 * each view up by id inside the row's inflated layout and writes it straight into the holder's
 * package-visible fields. unbind undoes this by nulling every field it set. The holder calls the
 * constructor through ButterKnife.bind, so all the fields are filled before its own constructor
 * uses tvExecutionTime or warehouseMarker.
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

public class CreateQuotationAdapter$CreateProductHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. Null after unbind, which is how a second unbind is detected.
   */
  private CreateQuotationAdapter.CreateProductHolder target;

  /**
   * Each lookup is a required one: ButterKnife's Utils fails with an exception naming the field
   * when the id is missing from source, or when the typed lookups find a view of another class.
   * The layout must therefore contain every id listed, including view_marker.
   */
  @UiThread
  public CreateQuotationAdapter$CreateProductHolder_ViewBinding(
      CreateQuotationAdapter.CreateProductHolder target, View source) {
    this.target = target;

    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", HelveTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", HelveTextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", HelveTextView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'detailLayout'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.actionLayout = Utils.findRequiredView(source, R.id.action_layout, "field 'actionLayout'");
    target.btnDesc = Utils.findRequiredView(source, R.id.btn_dsc, "field 'btnDesc'");
    target.btnAsc = Utils.findRequiredView(source, R.id.btn_asc, "field 'btnAsc'");
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvExecutionTime = Utils.findRequiredViewAsType(source, R.id.tv_execution_time, "field 'tvExecutionTime'", TextView.class);
    target.warehouseMarker = Utils.findRequiredView(source, R.id.view_marker, "field 'warehouseMarker'");
  }

  /**
   * Takes the target and then nulls it, so calling unbind twice throws instead of silently doing
   * nothing. It then releases each bound view so the holder no longer references the row.
   */
  @Override
  @CallSuper
  public void unbind() {
    CreateQuotationAdapter.CreateProductHolder target = this.target;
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
    target.btnDesc = null;
    target.btnAsc = null;
    target.count = null;
    target.line = null;
    target.tvExecutionTime = null;
    target.warehouseMarker = null;
  }
}
