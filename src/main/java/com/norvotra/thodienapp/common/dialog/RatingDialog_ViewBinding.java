/*
 * Connects RatingDialog's Butter Knife annotations to real views. The constructor looks up each
 * required view in the dialog's layout and stores the five stars and the comment box into the
 * dialog's fields. It also routes clicks on the stars, the back button and the done button to the
 * matching dialog methods. Each clickable view is kept in its own field here so unbind can detach
 * its listener later. unbind may run only once; afterwards the dialog's view fields are null and
 * the views no longer call into it.
 */
package com.norvotra.thodienapp.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

public class RatingDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already released.
   */
  private RatingDialog target;

  /**
   * These view fields exist only so unbind can remove click listeners. The back and done buttons
   * have no field on the dialog, so these are the only references kept to them.
   */
  private android.view.View view2131755366;

  private android.view.View view2131755367;

  private android.view.View view2131755368;

  private android.view.View view2131755369;

  private android.view.View view2131755370;

  private android.view.View view2131755279;

  private android.view.View view2131755372;

  @UiThread
  public RatingDialog_ViewBinding(RatingDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'mStar1' and method 'onCheckOne'");
    target.mStar1 = view;
    view2131755366 = view;
    // Butter Knife's debouncing listener keeps a quick burst of taps from firing the handler
    // several times. The same pattern repeats for every clickable view below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'mStar2' and method 'onCheckTwo'");
    target.mStar2 = view;
    view2131755367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckTwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "field 'mStar3' and method 'onCheckThree'");
    target.mStar3 = view;
    view2131755368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckThree();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_4, "field 'mStar4' and method 'onCheckFour'");
    target.mStar4 = view;
    view2131755369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckFour();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_5, "field 'mStar5' and method 'onCheckFive'");
    target.mStar5 = view;
    view2131755370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckFive();
      }
    });
    // The typed lookup also checks that the view is an EditText. It has no click handler, so no
    // field here keeps it.
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEtComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    view2131755279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_done, "method 'onDone'");
    view2131755372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingDialog target = this.target;
    // target is read and nulled before any cleanup, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the dialog's references to the bound views.
    target.mStar1 = null;
    target.mStar2 = null;
    target.mStar3 = null;
    target.mStar4 = null;
    target.mStar5 = null;
    target.mEtComment = null;

    // Removing the listeners stops late clicks from calling into a dialog whose view fields are
    // now null.
    view2131755366.setOnClickListener(null);
    view2131755366 = null;
    view2131755367.setOnClickListener(null);
    view2131755367 = null;
    view2131755368.setOnClickListener(null);
    view2131755368 = null;
    view2131755369.setOnClickListener(null);
    view2131755369 = null;
    view2131755370.setOnClickListener(null);
    view2131755370 = null;
    view2131755279.setOnClickListener(null);
    view2131755279 = null;
    view2131755372.setOnClickListener(null);
    view2131755372 = null;
  }
}
