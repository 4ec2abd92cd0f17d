/*
 * Connects the views of one trouble row to the fields of an ItemSessionAdapter.TroubleHolder, and
 * disconnects them on unbind. It follows the same lookup-then-clear pattern as the product
 * binding, but has no surfaceView or viewMarker fields, because TroubleHolder declares neither.
 */
package com.norvotra.thodienapp.common.adapter.quotation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.HelveTextView;

public class ItemSessionAdapter$TroubleHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, which is how a repeated unbind is caught.
   */
  private ItemSessionAdapter.TroubleHolder target;

  @UiThread
  public ItemSessionAdapter$TroubleHolder_ViewBinding(ItemSessionAdapter.TroubleHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup throw, and the quoted field name
    // appears in the message. The views read without a type stay plain View on the holder.
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", HelveTextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", HelveTextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", HelveTextView.class);
    target.detailLayout = Utils.findRequiredViewAsType(source, R.id.detail_layout, "field 'detailLayout'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    target.actionLayout = Utils.findRequiredView(source, R.id.action_layout, "field 'actionLayout'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.btnAsc = Utils.findRequiredView(source, R.id.btn_asc, "field 'btnAsc'");
    // The btnDesc field reads the view with id btn_dsc.
    target.btnDesc = Utils.findRequiredView(source, R.id.btn_dsc, "field 'btnDesc'");
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.tvExecutionTime = Utils.findRequiredViewAsType(source, R.id.tv_execution_time, "field 'tvExecutionTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before the views are nulled, so a second call fails at the null check
    // just below.
    ItemSessionAdapter.TroubleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnDelete = null;
    target.image = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvCount = null;
    target.detailLayout = null;
    target.swipeLayout = null;
    target.actionLayout = null;
    target.line = null;
    target.btnAsc = null;
    target.btnDesc = null;
    target.count = null;
    target.tvExecutionTime = null;
  }
}
