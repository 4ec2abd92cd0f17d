/*
 * Binds the view with id view_add to the activity's mViewAdd field and clears it on unbind; the
 * one-argument constructor searches from the window's decor view.
 */
package com.norvotra.thodienapp.screen.edit_quotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

public class EditQuotationAvt_ViewBinding implements Unbinder {
  private EditQuotationAvt target;

  @UiThread
  public EditQuotationAvt_ViewBinding(EditQuotationAvt target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditQuotationAvt_ViewBinding(EditQuotationAvt target, View source) {
    this.target = target;

    target.mViewAdd = Utils.findRequiredView(source, R.id.view_add, "field 'mViewAdd'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EditQuotationAvt target = this.target;
    // A second unbind throws, because the first call nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewAdd = null;
  }
}
