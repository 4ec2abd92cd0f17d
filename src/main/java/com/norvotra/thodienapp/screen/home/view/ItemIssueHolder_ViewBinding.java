/*
 * ButterKnife binding for ItemIssueHolder. The constructor looks up each annotated view id in the
 * source view and assigns it to the holder's fields. unbind nulls those fields and can run only
 * once per binding.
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

public class ItemIssueHolder_ViewBinding implements Unbinder {
  private ItemIssueHolder target;

  @UiThread
  public ItemIssueHolder_ViewBinding(ItemIssueHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field name is used in that error message.
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.txt_revenue_date, "field 'mDateText'", TextView.class);
    target.mValueText = Utils.findRequiredViewAsType(source, R.id.txt_revenue_value, "field 'mValueText'", TextView.class);
    target.mChangeView = Utils.findRequiredView(source, R.id.view_change, "field 'mChangeView'");
    target.mChangeImage = Utils.findRequiredViewAsType(source, R.id.img_revenue_change, "field 'mChangeImage'", ImageView.class);
    target.mChangeText = Utils.findRequiredViewAsType(source, R.id.txt_revenue_change, "field 'mChangeText'", TextView.class);
    target.mCurrencyImage = Utils.findRequiredViewAsType(source, R.id.img_money, "field 'mCurrencyImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemIssueHolder target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used before the holder's fields are nulled.
    this.target = null;

    target.mDateText = null;
    target.mValueText = null;
    target.mChangeView = null;
    target.mChangeImage = null;
    target.mChangeText = null;
    target.mCurrencyImage = null;
  }
}
