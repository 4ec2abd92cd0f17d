/*
 * Connects each @BindView field of an ItemRequestHolder to its view in the row layout, and clears
 * those fields again on unbind. The constructor looks up every id under source and assigns the
 * view to the matching field of target. unbind drops the holder reference first and then nulls
 * every field, so a second unbind throws. Both are meant to run on the UI thread.
 */
package com.norvotra.thodienapp.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;

/**
 * Holds the holder only between construction and unbind; null here means the bindings have been
 * cleared.
 */
public class ItemRequestHolder_ViewBinding implements Unbinder {
  private ItemRequestHolder target;

  /**
   * Each lookup searches under source by id. A missing view, or one of the wrong class, stops
   * binding with an exception whose message names the field given in the quoted string. A renamed
   * layout id or a changed view type therefore fails at the first bind of a row.
   */
  @UiThread
  public ItemRequestHolder_ViewBinding(ItemRequestHolder target, View source) {
    this.target = target;

    target.mRequestImage = Utils.findRequiredViewAsType(source, R.id.img_request, "field 'mRequestImage'", ImageView.class);
    target.mRequestText = Utils.findRequiredViewAsType(source, R.id.txt_request_desc, "field 'mRequestText'", TextView.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.txt_request_title, "field 'mTitleText'", TextView.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.txt_request_time, "field 'mDateText'", TextView.class);
    target.mStatusText = Utils.findRequiredViewAsType(source, R.id.txt_request_status, "field 'mStatusText'", TextView.class);
    target.mCategoryImage = Utils.findRequiredViewAsType(source, R.id.img_category, "field 'mCategoryImage'", ImageView.class);
    target.mRequestProgress = Utils.findRequiredViewAsType(source, R.id.progress_request, "field 'mRequestProgress'", ProgressBar.class);
    // Fields declared as plain View, such as mProgressView, mLine, mItemLayout, mLayoutRegistTime
    // and trans_layout, use findRequiredView, which does no type cast.
    target.mProgressView = Utils.findRequiredView(source, R.id.view_request_progress, "field 'mProgressView'");
    target.mWaitImage = Utils.findRequiredViewAsType(source, R.id.img_progress_wait, "field 'mWaitImage'", ImageView.class);
    target.mPricingImage = Utils.findRequiredViewAsType(source, R.id.img_progress_pricing, "field 'mPricingImage'", ImageView.class);
    target.mMaterialImage = Utils.findRequiredViewAsType(source, R.id.img_progress_material, "field 'mMaterialImage'", ImageView.class);
    target.mWorkingImage = Utils.findRequiredViewAsType(source, R.id.img_progress_working, "field 'mWorkingImage'", ImageView.class);
    target.mWorkCompleteImage = Utils.findRequiredViewAsType(source, R.id.img_progress_working_complete, "field 'mWorkCompleteImage'", ImageView.class);
    target.mDoneImage = Utils.findRequiredViewAsType(source, R.id.img_progress_done, "field 'mDoneImage'", ImageView.class);
    target.mWaitText = Utils.findRequiredViewAsType(source, R.id.txt_progress_wait, "field 'mWaitText'", TextView.class);
    target.mPricingText = Utils.findRequiredViewAsType(source, R.id.txt_progress_pricing, "field 'mPricingText'", TextView.class);
    target.mMaterialText = Utils.findRequiredViewAsType(source, R.id.txt_progress_material, "field 'mMaterialText'", TextView.class);
    target.mWorkingText = Utils.findRequiredViewAsType(source, R.id.txt_progress_working, "field 'mWorkingText'", TextView.class);
    target.mWorkCompleteText = Utils.findRequiredViewAsType(source, R.id.txt_progress_work_complete, "field 'mWorkCompleteText'", TextView.class);
    target.mDoneText = Utils.findRequiredViewAsType(source, R.id.txt_progress_done, "field 'mDoneText'", TextView.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mProgressText = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'mProgressText'", TextView.class);
    // Looked up as CardView because the holder calls CardView-only methods such as
    // setPreventCornerOverlap on it.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.mItemLayout = Utils.findRequiredView(source, R.id.item_layout, "field 'mItemLayout'");
    target.mLayoutRegistTime = Utils.findRequiredView(source, R.id.layout_regist_time, "field 'mLayoutRegistTime'");
    target.mTvPlannedTime = Utils.findRequiredViewAsType(source, R.id.tv_planned_time, "field 'mTvPlannedTime'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvCusname = Utils.findRequiredViewAsType(source, R.id.tv_cus_name, "field 'mTvCusname'", TextView.class);
    target.mBtnRegistTime = Utils.findRequiredViewAsType(source, R.id.btn_regist_time, "field 'mBtnRegistTime'", Button.class);
    target.trans_layout = Utils.findRequiredView(source, R.id.trans_layout, "field 'trans_layout'");
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is read and cleared before the fields are nulled, so a repeated call finds
    // null and throws instead of clearing twice.
    ItemRequestHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any holder method that touches these views would meet null fields, so unbind
    // only once the row is no longer in use.
    target.mRequestImage = null;
    target.mRequestText = null;
    target.mTitleText = null;
    target.mDateText = null;
    target.mStatusText = null;
    target.mCategoryImage = null;
    target.mRequestProgress = null;
    target.mProgressView = null;
    target.mWaitImage = null;
    target.mPricingImage = null;
    target.mMaterialImage = null;
    target.mWorkingImage = null;
    target.mWorkCompleteImage = null;
    target.mDoneImage = null;
    target.mWaitText = null;
    target.mPricingText = null;
    target.mMaterialText = null;
    target.mWorkingText = null;
    target.mWorkCompleteText = null;
    target.mDoneText = null;
    target.mLine = null;
    target.mProgressText = null;
    target.mCardView = null;
    target.mItemLayout = null;
    target.mLayoutRegistTime = null;
    target.mTvPlannedTime = null;
    target.mTvAddress = null;
    target.mTvCusname = null;
    target.mBtnRegistTime = null;
    target.trans_layout = null;
    target.tvId = null;
  }
}
