/*
 * Connects ChangePassFirstFragment's three views to their layout ids and routes the button's
 * clicks to onViewClicked. The required lookups throw when an id is missing or has the wrong view
 * type, naming the field or method in the message. unbind clears every reference and the click
 * listener, and it works only once per binding.
 */
package com.norvotra.thodienapp.screen.change_password_first;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.HelveEdittext;
import com.norvotra.thodienapp.common.view.HelveTextView;

public class ChangePassFirstFragment_ViewBinding implements Unbinder {
  private ChangePassFirstFragment target;

  private View view2131755389;

  @UiThread
  public ChangePassFirstFragment_ViewBinding(final ChangePassFirstFragment target, View source) {
    this.target = target;

    View view;
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", HelveTextView.class);
    target.tvNewPass = Utils.findRequiredViewAsType(source, R.id.tv_new_pass, "field 'tvNewPass'", HelveEdittext.class);
    target.tvPass = Utils.findRequiredViewAsType(source, R.id.tv_pass, "field 'tvPass'", HelveEdittext.class);
    view = Utils.findRequiredView(source, R.id.btn_change_pass, "method 'onViewClicked'");
    view2131755389 = view;
    // The debouncing listener drops a click that follows another too quickly, which helps keep the
    // change request from being sent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePassFirstFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvNewPass = null;
    target.tvPass = null;

    // Removing the listener stops the button from keeping a reference to the fragment after
    // unbind.
    view2131755389.setOnClickListener(null);
    view2131755389 = null;
  }
}
