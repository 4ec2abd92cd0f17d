/*
 * Connects CreateQuotationFragment's annotated fields to views in the inflated layout and routes
 * taps on the send button to onViewClicked. The constructor must run after the layout is inflated,
 * because each lookup is required and fails if its id is missing. unbind must be called exactly
 * once when the view goes away, since a second call throws. The send button view is kept in its
 * own field, so unbind can still remove its click listener after the fragment's reference has been
 * cleared.
 */
package com.norvotra.thodienapp.screen.edit_quotation.create_quotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.norvotra.thodienapp.common.view.MyriadTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class CreateQuotationFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private CreateQuotationFragment target;

  private View btnSendView;

  /**
   * Each lookup passes a description of the field it fills, which ButterKnife uses in its error
   * message when the id is missing or the view has another type.
   */
  @UiThread
  public CreateQuotationFragment_ViewBinding(final CreateQuotationFragment target, View source) {
    this.target = target;

    View view;
    target.textBaogia = Utils.findRequiredViewAsType(source, R.id.text_baogia, "field 'textBaogia'", MyriadTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", HelveTextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.tvEngineerName = Utils.findRequiredViewAsType(source, R.id.tv_engineer_name, "field 'tvEngineerName'", HelveTextView.class);
    target.tvMaThodien = Utils.findRequiredViewAsType(source, R.id.tv_ma_thodien, "field 'tvMaThodien'", HelveTextView.class);
    target.textDanhmuc = Utils.findRequiredViewAsType(source, R.id.text_danhmuc, "field 'textDanhmuc'", MyriadTextView.class);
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
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onViewClicked'");
    target.mBtnSend = view;
    btnSendView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // current one, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", MyriadTextView.class);
    target.textDefaultPrices = Utils.findRequiredViewAsType(source, R.id.text_default_prices, "field 'textDefaultPrices'", TextView.class);
    target.tvDefaultPrices = Utils.findRequiredViewAsType(source, R.id.tv_default_prices, "field 'tvDefaultPrices'", TextView.class);
    // These two views are looked up as plain Views, because the fragment only changes their
    // visibility.
    target.textFirstPrice = Utils.findRequiredView(source, R.id.text_first_price, "field 'textFirstPrice'");
    target.textLastPrice = Utils.findRequiredView(source, R.id.text_last_price, "field 'textLastPrice'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateQuotationFragment target = this.target;
    // A second unbind call throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBaogia = null;
    target.tvTime = null;
    target.avatar = null;
    target.tvEngineerName = null;
    target.tvMaThodien = null;
    target.textDanhmuc = null;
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
    target.mBtnSend = null;
    target.mToolbar = null;
    target.tvTitle = null;
    target.textDefaultPrices = null;
    target.tvDefaultPrices = null;
    target.textFirstPrice = null;
    target.textLastPrice = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
