/*
 * Connects InviteFriendActivity to its layout. The constructor looks up the toolbar, header and
 * code views by id and assigns them to the activity's fields. It then attaches click listeners
 * that call copyCode and sendInvite. unbind reverses all of this and may be called only once.
 * Every lookup is a required one, so a layout that lacks any of these ids fails while binding
 * instead of later with a null field.
 */
package com.norvotra.thodienapp.screen.invite_friend.atv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

public class InviteFriendActivity_ViewBinding implements Unbinder {
  private InviteFriendActivity target;

  private View view2131755623;

  private View view2131755624;

  @UiThread
  public InviteFriendActivity_ViewBinding(InviteFriendActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendActivity_ViewBinding(final InviteFriendActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mHeaderText'", TextView.class);
    target.mCodeText = Utils.findRequiredViewAsType(source, R.id.txt_invite_code, "field 'mCodeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_copy_code, "method 'copyCode'");
    // The clicked views are kept in fields only so that unbind can detach their listeners.
    view2131755623 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not copy
    // twice or open two choosers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_button_send, "method 'sendInvite'");
    view2131755624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendInvite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mHeaderText = null;
    target.mCodeText = null;

    view2131755623.setOnClickListener(null);
    view2131755623 = null;
    view2131755624.setOnClickListener(null);
    view2131755624 = null;
  }
}
