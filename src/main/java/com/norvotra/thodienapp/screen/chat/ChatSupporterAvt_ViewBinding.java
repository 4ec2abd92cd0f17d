/*
 * Connects ChatSupporterAvt's fields and click handlers to its layout. The constructor finds each
 * required view by id, assigns it to the activity's field, and attaches DebouncingOnClickListener
 * handlers that forward to the activity's methods. btn_choose, btn_agree and btn_cancel all
 * forward to onViewClicked, which tells them apart by view id. Each clickable view is also kept in
 * a field of its own so that unbind can detach its listener.
 */
package com.norvotra.thodienapp.screen.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.almevik.chatsystem.view.ChatRecyclerView;

public class ChatSupporterAvt_ViewBinding implements Unbinder {
  private ChatSupporterAvt target;

  private View view2131755232;

  private View view2131755605;

  private View view2131755607;

  private View view2131755237;

  private View view2131755345;

  private View view2131755343;

  @UiThread
  public ChatSupporterAvt_ViewBinding(ChatSupporterAvt target) {
    // Uses the window's decor view as the root for every lookup by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatSupporterAvt_ViewBinding(final ChatSupporterAvt target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the view is missing or has the wrong type, and its
    // message names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_view, "field 'mRecyclerView'", ChatRecyclerView.class);
    target.mRootView = Utils.findRequiredView(source, R.id.main_layout, "field 'mRootView'");
    target.mMessageText = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'mMessageText'", EditText.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'tvTitle'", TextView.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", HelveTextView.class);
    target.tvSharedAmount = Utils.findRequiredViewAsType(source, R.id.tv_shared_amount, "field 'tvSharedAmount'", HelveTextView.class);
    target.inviteLayout = Utils.findRequiredView(source, R.id.invite_layout, "field 'inviteLayout'");
    // btn_choose is the only clickable view that is also stored in an activity field.
    view = Utils.findRequiredView(source, R.id.btn_choose, "field 'btnChoose' and method 'onViewClicked'");
    target.btnChoose = view;
    view2131755232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back, call and send buttons have no activity field; the view is kept here only so that
    // unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.header_button_back, "method 'onClickHeaderButtonBack'");
    view2131755605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHeaderButtonBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_button_call, "method 'onClickHeaderButtonCall'");
    view2131755607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHeaderButtonCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'sendMessage'");
    view2131755237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_agree, "method 'onViewClicked'");
    view2131755345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    view2131755343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the target first, so a second call throws. It then nulls the activity's fields and
   * removes the click listeners it attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChatSupporterAvt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRootView = null;
    target.mMessageText = null;
    target.swipeRefreshLayout = null;
    target.tvTitle = null;
    target.tvTotalAmount = null;
    target.tvSharedAmount = null;
    target.inviteLayout = null;
    target.btnChoose = null;

    view2131755232.setOnClickListener(null);
    view2131755232 = null;
    view2131755605.setOnClickListener(null);
    view2131755605 = null;
    view2131755607.setOnClickListener(null);
    view2131755607 = null;
    view2131755237.setOnClickListener(null);
    view2131755237 = null;
    view2131755345.setOnClickListener(null);
    view2131755345 = null;
    view2131755343.setOnClickListener(null);
    view2131755343 = null;
  }
}
