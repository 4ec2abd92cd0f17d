/*
 * Binds DetailQuotationAct's annotated view fields by id and clears them again. The constructor
 * looks up each id under the given root view and assigns the typed result straight into the
 * activity's fields. unbind nulls the same fields and can run only once.
 */
package com.norvotra.thodienapp.screen.quotation_detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.MyriadTextView;

public class DetailQuotationAct_ViewBinding implements Unbinder {
  /**
   * Bound activity. Becoming null marks the bindings as cleared.
   */
  private DetailQuotationAct target;

  @UiThread
  public DetailQuotationAct_ViewBinding(DetailQuotationAct target) {
    // With no root given, lookups search the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailQuotationAct_ViewBinding(DetailQuotationAct target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has the wrong type, so every field is non-null after construction.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", MyriadTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvVatTuPrice = Utils.findRequiredViewAsType(source, R.id.tv_vat_tu_price, "field 'tvVatTuPrice'", MyriadTextView.class);
    target.tvNguyenCongPrice = Utils.findRequiredViewAsType(source, R.id.tv_nguyen_cong_price, "field 'tvNguyenCongPrice'", MyriadTextView.class);
    target.tvFirstPrice = Utils.findRequiredViewAsType(source, R.id.tv_first_price, "field 'tvFirstPrice'", MyriadTextView.class);
    target.tvRealPrice = Utils.findRequiredViewAsType(source, R.id.tv_real_price, "field 'tvRealPrice'", MyriadTextView.class);
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", LinearLayout.class);
    target.textPaid = Utils.findRequiredViewAsType(source, R.id.text_paid, "field 'textPaid'", MyriadTextView.class);
    target.textTotal = Utils.findRequiredViewAsType(source, R.id.text_total, "field 'textTotal'", MyriadTextView.class);
    target.textNeedPay = Utils.findRequiredViewAsType(source, R.id.text_need_pay, "field 'textNeedPay'", MyriadTextView.class);
    target.tvPaid = Utils.findRequiredViewAsType(source, R.id.tv_paid, "field 'tvPaid'", MyriadTextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", MyriadTextView.class);
    target.tvNeedPay = Utils.findRequiredViewAsType(source, R.id.tv_need_pay, "field 'tvNeedPay'", MyriadTextView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.textDefaultPrices = Utils.findRequiredViewAsType(source, R.id.text_default_prices, "field 'textDefaultPrices'", TextView.class);
    target.tvDefaultPrices = Utils.findRequiredViewAsType(source, R.id.tv_default_prices, "field 'tvDefaultPrices'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailQuotationAct target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call to unbind sees the bindings as already
    // released.
    this.target = null;

    target.mToolbar = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.tvVatTuPrice = null;
    target.tvNguyenCongPrice = null;
    target.tvFirstPrice = null;
    target.tvRealPrice = null;
    target.priceLayout = null;
    target.textPaid = null;
    target.textTotal = null;
    target.textNeedPay = null;
    target.tvPaid = null;
    target.tvTotal = null;
    target.tvNeedPay = null;
    target.swipeLayout = null;
    target.textDefaultPrices = null;
    target.tvDefaultPrices = null;
  }
}
