/*
 * Binds SelectImageDialog's main layout field and wires the pick-image, take-photo and cancel
 * buttons to pickImage, takePhoto and onCancel. Only the three buttons are kept in fields here, so
 * that unbind can clear their listeners. The main layout goes straight onto the dialog.
 */
package com.norvotra.thodienapp.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

public class SelectImageDialog_ViewBinding implements Unbinder {
  private SelectImageDialog target;

  private android.view.View view2131755364;

  private android.view.View view2131755365;

  private android.view.View view2131755343;

  @UiThread
  public SelectImageDialog_ViewBinding(SelectImageDialog target, View source) {
    this.target = target;

    View view;
    // Stored on the dialog but given no click handler, so no field here needs to keep it.
    target.mMainLayout = Utils.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    view = Utils.findRequiredView(source, R.id.btn_pick_image, "method 'pickImage'");
    view2131755364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "method 'takePhoto'");
    view2131755365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    view2131755343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectImageDialog target = this.target;
    // As in the other bindings, target is nulled before cleanup, so calling unbind a second time
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;

    // Listeners are removed so clicks after unbind cannot reach the released dialog.
    view2131755364.setOnClickListener(null);
    view2131755364 = null;
    view2131755365.setOnClickListener(null);
    view2131755365 = null;
    view2131755343.setOnClickListener(null);
    view2131755343 = null;
  }
}
