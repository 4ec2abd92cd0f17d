/*
 * Binds and clears BaseNewsHolder's view fields. The constructor looks up each id in the row view
 * and assigns it, and unbind nulls them so the holder no longer references its views.
 */
package com.norvotra.thodienapp.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

public class BaseNewsHolder_ViewBinding implements Unbinder {
  private BaseNewsHolder target;

  @UiThread
  public BaseNewsHolder_ViewBinding(BaseNewsHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.txt_base_news_title, "field 'mTitleText'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.img_base_news, "field 'mImageView'", ImageView.class);
    target.mDescText = Utils.findRequiredViewAsType(source, R.id.txt_base_news_description, "field 'mDescText'", TextView.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.txt_base_news_date, "field 'mDateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseNewsHolder target = this.target;
    // A second unbind call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleText = null;
    target.mImageView = null;
    target.mDescText = null;
    target.mDateText = null;
  }
}
