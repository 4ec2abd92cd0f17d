/*
 * ButterKnife binding for ItemTransactHolder. The constructor resolves eight required views from
 * item_transact into the holder's fields, and unbind nulls every one. tvState is bound here even
 * though the holder hides it on rows that are not withdrawals.
 */
package com.norvotra.thodienapp.screen.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

public class ItemTransactHolder_ViewBinding implements Unbinder {
  private ItemTransactHolder target;

  @UiThread
  public ItemTransactHolder_ViewBinding(ItemTransactHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view's type differs. The quoted
    // field name appears in that error.
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'mDateText'", TextView.class);
    target.mWeekdayText = Utils.findRequiredViewAsType(source, R.id.txt_weekday, "field 'mWeekdayText'", TextView.class);
    target.mMonthYearText = Utils.findRequiredViewAsType(source, R.id.txt_month_year, "field 'mMonthYearText'", TextView.class);
    target.mMoneyText = Utils.findRequiredViewAsType(source, R.id.txt_transact_money, "field 'mMoneyText'", TextView.class);
    target.mTransactImage = Utils.findRequiredViewAsType(source, R.id.img_transact_type, "field 'mTransactImage'", ImageView.class);
    target.mTransactText = Utils.findRequiredViewAsType(source, R.id.txt_transact_type, "field 'mTransactText'", TextView.class);
    target.mTransactDescText = Utils.findRequiredViewAsType(source, R.id.txt_transact_desc, "field 'mTransactDescText'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemTransactHolder target = this.target;
    // unbind can succeed once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a later call fails at the check above.
    this.target = null;

    target.mDateText = null;
    target.mWeekdayText = null;
    target.mMonthYearText = null;
    target.mMoneyText = null;
    target.mTransactImage = null;
    target.mTransactText = null;
    target.mTransactDescText = null;
    target.tvState = null;
  }
}
