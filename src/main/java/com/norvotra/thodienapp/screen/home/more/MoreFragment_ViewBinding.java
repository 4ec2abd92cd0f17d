/*
 * Binds MoreFragment's two switches by id and gives each of its twelve buttons a click listener
 * that calls the matching fragment method. Each button is kept in a field so unbind can remove its
 * listener and drop the reference. The constructor must run before the listeners can fire, and
 * unbind may be called only once.
 */
package com.norvotra.thodienapp.screen.home.more;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

public class MoreFragment_ViewBinding implements Unbinder {
  private MoreFragment target;

  /**
   * The button fields exist only so that unbind can detach the listeners.
   */
  private View viewConstruction;

  private View viewPromotion;

  private View viewProduct;

  private View viewHelp;

  private View viewPolicy;

  private View viewFaq;

  private View viewNotification;

  private View viewGps;

  private View viewRate;

  private View viewInvite;

  private View viewLogout;

  private View viewFeedback;

  @UiThread
  public MoreFragment_ViewBinding(final MoreFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or has another type. The quoted text names the field
    // or method in the error.
    target.mNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'mNotificationSwitch'", SwitchCompat.class);
    target.mGpsSwitch = Utils.findRequiredViewAsType(source, R.id.switch_gps, "field 'mGpsSwitch'", SwitchCompat.class);
    // One local variable is reused for each button in turn, and its current value is copied into
    // that button's field before the listener is set.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_construction, "method 'goToConstruction'");
    viewConstruction = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // does not start a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToConstruction();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_promotion, "method 'goToPromotion'");
    viewPromotion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPromotion();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_product, "method 'goToProduct'");
    viewProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToProduct();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'goToHelp'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_policy, "method 'goToPolicy'");
    viewPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_faq, "method 'goToFAQ'");
    viewFaq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToFAQ();
      }
    });
    // Calls the settings shortcut, which does nothing below KitKat.
    view = Utils.findRequiredView(source, R.id.btn_notification, "method 'goToNotificationSetting'");
    viewNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToNotificationSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gps, "method 'goToGpsSetting'");
    viewGps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToGpsSetting();
      }
    });
    // Calls the store launch, which falls back from the store app to the web page.
    view = Utils.findRequiredView(source, R.id.btn_rate, "method 'rateApp'");
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invite, "method 'goToInviteFriend'");
    viewInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToInviteFriend();
      }
    });
    // This click only shows the confirm dialog. Logout itself starts from the dialog's positive
    // button.
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'confirmLogout'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmLogout();
      }
    });
    // The feedback method is public, unlike the other click targets. This binder sits in the same
    // package, so it can call either kind.
    view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'goFeedback'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFeedback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreFragment target = this.target;
    // A second unbind finds target null and throws, so the cleanup below runs only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's switch fields so that the fragment no longer holds views from the old
    // layout.
    target.mNotificationSwitch = null;
    target.mGpsSwitch = null;

    // Each listener is removed before its field is cleared, so the button no longer points back to
    // the fragment through the captured target.
    viewConstruction.setOnClickListener(null);
    viewConstruction = null;
    viewPromotion.setOnClickListener(null);
    viewPromotion = null;
    viewProduct.setOnClickListener(null);
    viewProduct = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewPolicy.setOnClickListener(null);
    viewPolicy = null;
    viewFaq.setOnClickListener(null);
    viewFaq = null;
    viewNotification.setOnClickListener(null);
    viewNotification = null;
    viewGps.setOnClickListener(null);
    viewGps = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
    viewInvite.setOnClickListener(null);
    viewInvite = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
  }
}
