/*
 * Binds the seven view fields of a distributor row holder to views found by ID under a source
 * view, and clears them again on unbind. The constructor fills each field through
 * findRequiredViewAsType, which takes a description string that names the field when its view is
 * missing or has the wrong type. unbind may run only once, because a second call finds the target
 * already cleared and throws.
 */
package com.norvotra.thodienapp.screen.warehouse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.HelveButton;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.norvotra.thodienapp.common.view.MyriadTextView;

public class WarehouseAdapter$DistributorHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the bindings as cleared.
   */
  private WarehouseAdapter.DistributorHolder target;

  @UiThread
  public WarehouseAdapter$DistributorHolder_ViewBinding(WarehouseAdapter.DistributorHolder target,
      View source) {
    this.target = target;

    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", MyriadTextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", HelveTextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", HelveTextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", HelveTextView.class);
    target.distributorLayout = Utils.findRequiredViewAsType(source, R.id.distributor_layout, "field 'distributorLayout'", LinearLayout.class);
    target.btnSelect = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btnSelect'", HelveButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WarehouseAdapter.DistributorHolder target = this.target;
    // Reading and nulling the target before clearing the fields makes a repeated unbind fail at
    // once instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
    target.image = null;
    target.tvName = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.distributorLayout = null;
    target.btnSelect = null;
  }
}
