/*
 * Connects NotificationHolder's three view fields to views looked up by id in the row layout, and
 * clears those fields again on unbind.
 */
package com.norvotra.thodienapp.screen.notification.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

public class NotificationHolder_ViewBinding implements Unbinder {
  private NotificationHolder target;

  @UiThread
  public NotificationHolder_ViewBinding(NotificationHolder target, View source) {
    this.target = target;

    // Each lookup fails right away with the field name in its message if the id is missing or the
    // view has another type, instead of leaving a null field.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.img_notification, "field 'mAvatar'", ImageView.class);
    target.mContentText = Utils.findRequiredViewAsType(source, R.id.txt_notification_content, "field 'mContentText'", TextView.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.txt_notification_date, "field 'mDateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationHolder target = this.target;
    // A second unbind throws. Clearing target first makes the next call see null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mContentText = null;
    target.mDateText = null;
  }
}
