/*
 * Connects the activity's annotated fields and click handlers to views found under a given root
 * view. The one-argument constructor uses the window's decor view as that root. Each required
 * lookup fails if the id is missing or the view has the wrong type. Every clickable view gets a
 * debouncing listener that forwards to the matching activity method and is kept in a field so
 * unbind can detach it. unbind clears all of this and may be called only once.
 */
package com.norvotra.thodienapp.screen.forgot_password.avt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

public class ForgotPasswordAvt_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value marks the bindings as cleared.
   */
  private ForgotPasswordAvt target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners.
   */
  private View view2131755692;

  private View view2131755695;

  private View view2131755613;

  private View view2131755694;

  private View view2131755699;

  @UiThread
  public ForgotPasswordAvt_ViewBinding(ForgotPasswordAvt target) {
    // Binds against the decor view, so every id looked up must be in the activity's window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordAvt_ViewBinding(final ForgotPasswordAvt target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click target, so it is looked up once, then cast and stored.
    view = Utils.findRequiredView(source, R.id.step_1_button_confirm, "field 'mButtonConfirm' and method 'onClickButtonConfirm'");
    target.mButtonConfirm = Utils.castView(view, R.id.step_1_button_confirm, "field 'mButtonConfirm'", TextView.class);
    view2131755692 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls onClickButtonConfirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonConfirm();
      }
    });
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.forgot_password_text_title, "field 'mTextTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.step_2_button_next, "field 'mButtonNext' and method 'onClickButtonNext'");
    target.mButtonNext = Utils.castView(view, R.id.step_2_button_next, "field 'mButtonNext'", LinearLayout.class);
    view2131755695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password_button_back, "field 'mHeaderButtonBack' and method 'onClickButtonBack'");
    target.mHeaderButtonBack = Utils.castView(view, R.id.forgot_password_button_back, "field 'mHeaderButtonBack'", ImageView.class);
    view2131755613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonBack();
      }
    });
    target.mRootView = Utils.findRequiredView(source, R.id.main_layout, "field 'mRootView'");
    target.mPhoneNumberExt = Utils.findRequiredViewAsType(source, R.id.forgot_ext_email, "field 'mPhoneNumberExt'", EditText.class);
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'mUsername'", TextView.class);
    target.mConfirmPasswordExt = Utils.findRequiredViewAsType(source, R.id.forgot_step_3_confirm_password, "field 'mConfirmPasswordExt'", EditText.class);
    target.mNewPasswordExt = Utils.findRequiredViewAsType(source, R.id.forgot_step_3_new_password, "field 'mNewPasswordExt'", EditText.class);
    target.mCodeExt = Utils.findRequiredViewAsType(source, R.id.forgot_ext_code, "field 'mCodeExt'", EditText.class);
    // These last two click targets have no matching field, so the view is kept only in this class
    // for unbind.
    view = Utils.findRequiredView(source, R.id.step_2_button_back, "method 'onClickButtonBackInStep2'");
    view2131755694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonBackInStep2();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password_step_3_button_change_password, "method 'onClickButtonChangePassword'");
    view2131755699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonChangePassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordAvt target = this.target;
    // A second call throws, so unbinding twice is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the check above catches any later call.
    this.target = null;

    target.mButtonConfirm = null;
    target.mTextTitle = null;
    target.mButtonNext = null;
    target.mHeaderButtonBack = null;
    target.mRootView = null;
    target.mPhoneNumberExt = null;
    target.mUsername = null;
    target.mConfirmPasswordExt = null;
    target.mNewPasswordExt = null;
    target.mCodeExt = null;

    // Removing the listeners stops these views from holding references to the activity through
    // their click handlers.
    view2131755692.setOnClickListener(null);
    view2131755692 = null;
    view2131755695.setOnClickListener(null);
    view2131755695 = null;
    view2131755613.setOnClickListener(null);
    view2131755613 = null;
    view2131755694.setOnClickListener(null);
    view2131755694 = null;
    view2131755699.setOnClickListener(null);
    view2131755699 = null;
  }
}
