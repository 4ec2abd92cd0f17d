/*
 * Connects GenderDialog's two buttons to its selectGender method and disconnects them on unbind.
 * The constructor finds each required view in the source view and installs a
 * DebouncingOnClickListener that forwards the click to the target. unbind clears those listeners
 * and every stored reference.
 */
package com.norvotra.thodienapp.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

public class GenderDialog_ViewBinding implements Unbinder {
  private GenderDialog target;

  private View view2131755373;

  private View view2131755374;

  @UiThread
  public GenderDialog_ViewBinding(GenderDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the button, naming the bound method in the
    // message, instead of letting a null view surface later.
    view = Utils.findRequiredView(source, R.id.btn_male, "method 'selectGender'");
    view2131755373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectGender(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_female, "method 'selectGender'");
    view2131755374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectGender(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call to unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131755373.setOnClickListener(null);
    view2131755373 = null;
    view2131755374.setOnClickListener(null);
    view2131755374 = null;
  }
}
