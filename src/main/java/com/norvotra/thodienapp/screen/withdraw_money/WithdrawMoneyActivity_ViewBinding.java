/*
 * Connects WithdrawMoneyActivity's annotated fields to the views in its layout and sends clicks on
 * the withdraw button to withdraw(). The constructor fills the fields and must run before the
 * activity uses them. unbind clears every field and the click listener, and it may run only once:
 * it nulls target first, so a second call throws IllegalStateException.
 */
package com.norvotra.thodienapp.screen.withdraw_money;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

public class WithdrawMoneyActivity_ViewBinding implements Unbinder {
  private WithdrawMoneyActivity target;

  private View withdrawView;

  @UiThread
  public WithdrawMoneyActivity_ViewBinding(WithdrawMoneyActivity target) {
    // Uses the window's decor view as the root for every lookup, so the activity's layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawMoneyActivity_ViewBinding(final WithdrawMoneyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is missing from the layout or the
    // view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mHeaderText'", TextView.class);
    target.mAccountNameText = Utils.findRequiredViewAsType(source, R.id.txt_account_name, "field 'mAccountNameText'", TextView.class);
    target.mAccountNumberText = Utils.findRequiredViewAsType(source, R.id.txt_account_number, "field 'mAccountNumberText'", TextView.class);
    target.mBankText = Utils.findRequiredViewAsType(source, R.id.txt_account_bank, "field 'mBankText'", TextView.class);
    target.mBankAddressText = Utils.findRequiredViewAsType(source, R.id.txt_bank_address, "field 'mBankAddressText'", TextView.class);
    target.mAmmountText = Utils.findRequiredViewAsType(source, R.id.txt_withdraw_ammount, "field 'mAmmountText'", EditText.class);
    target.mBalanceText = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'mBalanceText'", TextView.class);
    target.tvFee = Utils.findRequiredViewAsType(source, R.id.tv_fee, "field 'tvFee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "method 'withdraw'");
    withdrawView = view;
    // The debouncing listener ignores a quick repeat tap, so a double tap does not call withdraw
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withdraw();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawMoneyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mHeaderText = null;
    target.mAccountNameText = null;
    target.mAccountNumberText = null;
    target.mBankText = null;
    target.mBankAddressText = null;
    target.mAmmountText = null;
    target.mBalanceText = null;
    target.tvFee = null;

    // Removing the listener stops the button from keeping a reference to the activity after
    // unbinding.
    withdrawView.setOnClickListener(null);
    withdrawView = null;
  }
}
