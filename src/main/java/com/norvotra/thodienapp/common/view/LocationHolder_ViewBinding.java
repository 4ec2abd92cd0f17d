/*
 * Connects a LocationHolder to its layout: the constructor finds text_name in source and stores it
 * in the holder's mTextName, and unbind clears that field and the stored target.
 */
package com.norvotra.thodienapp.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

public class LocationHolder_ViewBinding implements Unbinder {
  private LocationHolder target;

  @UiThread
  public LocationHolder_ViewBinding(LocationHolder target, View source) {
    this.target = target;

    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextName = null;
  }
}
