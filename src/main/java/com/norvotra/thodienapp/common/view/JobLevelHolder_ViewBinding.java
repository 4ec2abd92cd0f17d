/*
 * Assigns JobLevelHolder's single text field from the row layout by id and clears it on unbind.
 * unbind drops its holder reference first, so a second call throws IllegalStateException.
 */
package com.norvotra.thodienapp.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

public class JobLevelHolder_ViewBinding implements Unbinder {
  private JobLevelHolder target;

  @UiThread
  public JobLevelHolder_ViewBinding(JobLevelHolder target, View source) {
    this.target = target;

    // Fails with an exception naming mTextName if text_name is missing or is not a TextView.
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mTextName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobLevelHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextName = null;
  }
}
