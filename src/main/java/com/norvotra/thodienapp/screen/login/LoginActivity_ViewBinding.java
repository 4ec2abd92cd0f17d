/*
 * Connects LoginActivity's annotated fields and click handlers to views in its hierarchy. The
 * one-argument constructor uses the window's decor view as the root. The two-argument constructor
 * looks up each view by id, and the lookup fails, naming the field or method, if a view is missing
 * or has the wrong type. It then attaches debouncing listeners that call goToCall, login,
 * goToForgotPassword and goToSendRegister. unbind reverses this by nulling the bound fields and
 * removing the four listeners.
 */
package com.norvotra.thodienapp.screen.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.CircleIndicator;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View view2131755637;

  private View view2131755634;

  private View view2131755636;

  private View view2131755635;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mLoginView = Utils.findRequiredView(source, R.id.main_layout, "field 'mLoginView'");
    target.mBackgroundLogin = Utils.findRequiredViewAsType(source, R.id.background_login_image, "field 'mBackgroundLogin'", ImageView.class);
    target.mHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.honizontalScrollView, "field 'mHorizontalScrollView'", HorizontalScrollView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.login_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
    target.mUsernameText = Utils.findRequiredViewAsType(source, R.id.login_ext_username, "field 'mUsernameText'", EditText.class);
    target.mPasswordText = Utils.findRequiredViewAsType(source, R.id.login_ext_password, "field 'mPasswordText'", EditText.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", LinearLayout.class);
    // login_button_call is both a field and a click target, so it is looked up once and then cast
    // to TextView.
    view = Utils.findRequiredView(source, R.id.login_button_call, "field 'tvCall' and method 'goToCall'");
    target.tvCall = Utils.castView(view, R.id.login_button_call, "field 'tvCall'", TextView.class);
    view2131755637 = view;
    // DebouncingOnClickListener drops further clicks on any debouncing listener until the main
    // thread re-enables them, so a quick double tap cannot start login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button_login, "method 'login'");
    view2131755634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button_forgot_password, "method 'goToForgotPassword'");
    view2131755636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToForgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button_register, "method 'goToSendRegister'");
    view2131755635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSendRegister();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginView = null;
    target.mBackgroundLogin = null;
    target.mHorizontalScrollView = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mUsernameText = null;
    target.mPasswordText = null;
    target.mInfoLayout = null;
    target.tvCall = null;

    // Removing the listeners means these views no longer call into the unbound activity.
    view2131755637.setOnClickListener(null);
    view2131755637 = null;
    view2131755634.setOnClickListener(null);
    view2131755634 = null;
    view2131755636.setOnClickListener(null);
    view2131755636 = null;
    view2131755635.setOnClickListener(null);
    view2131755635 = null;
  }
}
