/*
 * Connects a TransactBookFragment to its inflated layout: the constructor looks up each required
 * view by id, assigns it to the fragment's field, and attaches click handlers that call the
 * fragment's date picker and withdraw methods. unbind reverses this once, clearing the fields and
 * detaching the listeners, and a second call throws. The layout must contain all nine ids, since
 * each required lookup raises an error when its view is absent.
 */
package com.norvotra.thodienapp.screen.home.transation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

public class TransactBookFragment_ViewBinding implements Unbinder {
  private TransactBookFragment target;

  /**
   * The three click views are kept only so unbind can remove their listeners.
   */
  private View view2131755352;

  private View view2131755354;

  private View view2131755451;

  @UiThread
  public TransactBookFragment_ViewBinding(final TransactBookFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup finds the id under source and casts it; the quoted text names the field in the
    // error raised when the view is absent.
    target.mFromDateText = Utils.findRequiredViewAsType(source, R.id.txt_from_date, "field 'mFromDateText'", TextView.class);
    target.mToDateText = Utils.findRequiredViewAsType(source, R.id.txt_to_date, "field 'mToDateText'", TextView.class);
    target.mListTransact = Utils.findRequiredViewAsType(source, R.id.rv_transact, "field 'mListTransact'", RecyclerView.class);
    target.mAccountMoneyText = Utils.findRequiredViewAsType(source, R.id.txt_current_money, "field 'mAccountMoneyText'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerViewType = Utils.findRequiredViewAsType(source, R.id.recycler_view_type, "field 'recyclerViewType'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.view_select_from_date, "method 'showDatePicker'");
    view2131755352 = view;
    // Both date areas call the same showDatePicker, which tells them apart by the clicked view's
    // id; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_select_to_date, "method 'showDatePicker'");
    view2131755354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDatePicker(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraw_register, "method 'goToWithdrawRegister'");
    view2131755451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToWithdrawRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactBookFragment target = this.target;
    // Guards against a second unbind, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFromDateText = null;
    target.mToDateText = null;
    target.mListTransact = null;
    target.mAccountMoneyText = null;
    target.swipeRefreshLayout = null;
    target.recyclerViewType = null;

    view2131755352.setOnClickListener(null);
    view2131755352 = null;
    view2131755354.setOnClickListener(null);
    view2131755354 = null;
    view2131755451.setOnClickListener(null);
    view2131755451 = null;
  }
}
