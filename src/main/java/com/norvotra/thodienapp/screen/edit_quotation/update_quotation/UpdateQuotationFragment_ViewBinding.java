/*
 * Binds the fragment's view fields to views found by id under the given root and routes
 * send-button clicks to onSend. Unbind clears every field and the button's listener; a second
 * unbind throws IllegalStateException. Each lookup is required, so a layout missing one of these
 * ids fails while the binding is constructed.
 */
package com.norvotra.thodienapp.screen.edit_quotation.update_quotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.MyriadTextView;

public class UpdateQuotationFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind also uses it to detect a second call.
     */
    private UpdateQuotationFragment target;

    /**
     * Keeps the send button so unbind can remove its click listener after the fragment's btnSend
     * field has been cleared.
     */
    private View view2131755237;

    @UiThread
    public UpdateQuotationFragment_ViewBinding(final UpdateQuotationFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the field, and ButterKnife uses it in the error raised when
        // the view is missing or has the wrong type.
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
        // One lookup fills both the btnSend field and the click binding, so the description names
        // the field and the method.
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onSend'");
        target.btnSend = view;
        view2131755237 = view;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap
        // does not call onSend twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSend();
            }
        });
        target.textDefaultPrices = Utils.findRequiredViewAsType(source, R.id.text_default_prices, "field 'textDefaultPrices'", TextView.class);
        target.tvDefaultPrices = Utils.findRequiredViewAsType(source, R.id.tv_default_prices, "field 'tvDefaultPrices'", TextView.class);
        // These two are bound as plain View because the fragment only changes their visibility.
        target.textFirstPrice = Utils.findRequiredView(source, R.id.text_first_price, "field 'textFirstPrice'");
        target.textLastPrice = Utils.findRequiredView(source, R.id.text_last_price, "field 'textLastPrice'");
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateQuotationFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
        target.btnSend = null;
        target.textDefaultPrices = null;
        target.tvDefaultPrices = null;
        target.textFirstPrice = null;
        target.textLastPrice = null;

        // The listener captures target, so it is removed from the button before the reference is
        // dropped.
        view2131755237.setOnClickListener(null);
        view2131755237 = null;
    }
}
