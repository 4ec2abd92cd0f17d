package com.norvotra.thodienapp.screen.quotation_detail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

/**
 * Binds the seven view fields of a ReportHolder to views in its row layout by resource ID, and
 * clears them again on unbind. The constructor fills every field; unbind works once, and
 * afterwards all of the holder's fields are null.
 */
public class ListPriceReportAdapter$ReportHolder_ViewBinding implements Unbinder {
  private ListPriceReportAdapter.ReportHolder target;

  @UiThread
  public ListPriceReportAdapter$ReportHolder_ViewBinding(ListPriceReportAdapter.ReportHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws if the ID is not found under source, and the quoted field name
    // appears in that error message.
    target.mItemView = Utils.findRequiredView(source, R.id.item_layout, "field 'mItemView'");
    target.mName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    target.mVatTu = Utils.findRequiredViewAsType(source, R.id.tv_vat_tu, "field 'mVatTu'", TextView.class);
    target.mNguyenCong = Utils.findRequiredViewAsType(source, R.id.tv_nguyen_cong, "field 'mNguyenCong'", TextView.class);
    target.mDatetime = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'mDatetime'", TextView.class);
    target.mIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'mIndex'", TextView.class);
    target.mDenied = Utils.findRequiredViewAsType(source, R.id.tv_deny, "field 'mDenied'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListPriceReportAdapter.ReportHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released even while the holder object itself is still
    // referenced.
    target.mItemView = null;
    target.mName = null;
    target.mVatTu = null;
    target.mNguyenCong = null;
    target.mDatetime = null;
    target.mIndex = null;
    target.mDenied = null;
  }
}
