/*
 * Binds one service request (an Issue) into a RecyclerView card row. The row shows a thumbnail, a
 * category icon and title, the id, the creation time, a status badge, an optional block for
 * registering or cancelling work time, and a six-step progress track. bindFilter is the entry
 * point: it fills the shared fields, picks the badge and the register block from the request's
 * state, then calls showProgress. showProgress either hides the track or lights one step and sets
 * the bar. Tapping the card posts the Issue as a sticky EventBus event and opens DetailRequestAct
 * with a shared-element transition on the request image. setCanceledTab is read during bindFilter,
 * so set it before binding; the click callback is read only when the button is tapped.
 */
package com.norvotra.thodienapp.common.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Issue;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.util.get_image.ActivityUtil;
import com.norvotra.thodienapp.screen.detail_request.avt.DetailRequestAct;
import com.norvotra.thodienapp.screen.detail_request.util.RequestState;

import org.greenrobot.eventbus.EventBus;

public class ItemRequestHolder extends RecyclerView.ViewHolder {
    /**
     * ButterKnife.bind in the constructor fills every field below from the row layout by id. The
     * six img_progress_* images and their txt_progress_* labels form the progress track, one pair
     * per step, which showProgress resets and then lights.
     */
    @BindView(R.id.img_request) ImageView mRequestImage;
    @BindView(R.id.txt_request_desc) TextView mRequestText;
    @BindView(R.id.txt_request_title) TextView mTitleText;
    @BindView(R.id.txt_request_time) TextView mDateText;
    @BindView(R.id.txt_request_status) TextView mStatusText;
    @BindView(R.id.img_category) ImageView mCategoryImage;
    @BindView(R.id.progress_request) ProgressBar mRequestProgress;
    @BindView(R.id.view_request_progress) View mProgressView;
    @BindView(R.id.img_progress_wait) ImageView mWaitImage;
    @BindView(R.id.img_progress_pricing) ImageView mPricingImage;
    @BindView(R.id.img_progress_material) ImageView mMaterialImage;
    @BindView(R.id.img_progress_working) ImageView mWorkingImage;
    @BindView(R.id.img_progress_working_complete) ImageView mWorkCompleteImage;
    @BindView(R.id.img_progress_done) ImageView mDoneImage;
    @BindView(R.id.txt_progress_wait) TextView mWaitText;
    @BindView(R.id.txt_progress_pricing) TextView mPricingText;
    @BindView(R.id.txt_progress_material) TextView mMaterialText;
    @BindView(R.id.txt_progress_working) TextView mWorkingText;
    @BindView(R.id.txt_progress_work_complete) TextView mWorkCompleteText;
    @BindView(R.id.txt_progress_done) TextView mDoneText;
    @BindView(R.id.line) View mLine;
    @BindView(R.id.txt_progress) TextView mProgressText;
    @BindView(R.id.card_view) CardView mCardView;
    @BindView(R.id.item_layout) View mItemLayout;
    @BindView(R.id.layout_regist_time) View mLayoutRegistTime;
    @BindView(R.id.tv_planned_time) TextView mTvPlannedTime;
    @BindView(R.id.tv_address) TextView mTvAddress;
    @BindView(R.id.tv_cus_name) TextView mTvCusname;
    @BindView(R.id.btn_regist_time) Button mBtnRegistTime;
    @BindView(R.id.trans_layout) View trans_layout;
    @BindView(R.id.tv_id) TextView tvId;

    /**
     * Read at the end of bindFilter; when true, the register button is hidden for the row being
     * bound.
     */
    private boolean isCanceledTab;
    /**
     * Activity used as the source of the shared-element transition when the card is tapped.
     */
    private Activity mActivity;

    public void setCanceledTab(boolean canceledTab) {
        isCanceledTab = canceledTab;
    }

    /**
     * Callbacks for the register button. doRegistClick fires from rows in NOT_REGIST and
     * cancelRegistTime from rows in WAITING_CUSTOM. Both receive the Issue and the position passed
     * to bindFilter, and neither is wired when bindFilter runs with isFilter true.
     */
    public interface OnRegistWorkTimeClick {
        void doRegistClick(Issue item, int pos);
        void cancelRegistTime(Issue item, int pos);
    }

    /**
     * Null until set; each button listener checks it at tap time, so taps do nothing while it is
     * null.
     */
    private OnRegistWorkTimeClick mRegistWorkTimeClick;

    public void setmRegistWorkTimeClick(OnRegistWorkTimeClick mRegistWorkTimeClick) {
        this.mRegistWorkTimeClick = mRegistWorkTimeClick;
    }

    /**
     * Views are bound here, so the holder is ready for bindFilter as soon as it is constructed.
     */
    public ItemRequestHolder(Activity activity, View itemView) {
        super(itemView);
        mActivity = activity;
        ButterKnife.bind(this, itemView);
        // setTransitionName exists only from Lollipop. The name must equal the one passed to
        // makeSceneTransitionAnimation in showProgress, so the image is shared with the detail
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mRequestImage.setTransitionName(itemView.getContext().getString(R.string.trans_pager));
        }
        // On older releases CardView pads its content to keep it clear of the rounded corners;
        // turning that off lets the row content fill the card.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mCardView.setPreventCornerOverlap(false);
        }
    }

    /**
     * Shows or hides the progress track from the numeric value of the item's RequestState and sets
     * the card's tap action. A negative value hides the track. Zero or more shows it, resets every
     * step to its off image and blank label, then lights only the step that matches the state.
     * Because it runs last in bindFilter, its visibility choice for the track overrides the one
     * made by the state switch there.
     */
    private void showProgress(final Issue item) {
        RequestState state = item.getState();
        int progress = state.value;
        // With no track the card still opens the detail screen.
        if (progress < 0) {
            mProgressView.setVisibility(View.GONE);
            mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sticky, so the Issue stays posted after this call and the detail screen can
                    // receive it once it subscribes.
                    EventBus.getDefault().postSticky(item);

                    Intent intent = new Intent(itemView.getContext(), DetailRequestAct.class);
                    intent.putExtra("has_previous", true);
                    // Shares mRequestImage under the same name given to it in the constructor.
                    ActivityOptionsCompat trans = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity,
                            mRequestImage,
                            itemView.getContext().getString(R.string.trans_pager));
                    ActivityUtil.startActivity(itemView.getContext(), intent, trans);
                }
            });
        } else {
            mProgressView.setVisibility(View.VISIBLE);
            // The default bar drawable is set on every bind because MAINTAIN swaps it below;
            // without this, a reused holder would keep that look for the next row.
            mRequestProgress.setProgressDrawable(itemView.getContext().getResources().getDrawable(R.drawable.progress_bar_horizontal));

            // Five steps of 100 each give a range of 0 to 500. A value of 3 fills 300 of 500,
            // three fifths of the bar. A value of 0 gets 10 instead, so the first step still shows
            // a thin sliver. ProgressBar clamps values above 500 to the maximum.
            int max = 5;
            mRequestProgress.setMax(max * 100);
            mRequestProgress.setProgress(progress == 0 ? 10 : progress * 100);

            // All six steps are reset to off before one is lit; the holder is reused for other
            // rows, and a step lit for an earlier row would otherwise stay on.
            mWaitImage.setImageResource(R.drawable.status_cho_tho_dien_off);
            mPricingImage.setImageResource(R.drawable.status_lap_bao_gia_off);
            mMaterialImage.setImageResource(R.drawable.status_mua_vat_tu_off);
            mWorkingImage.setImageResource(R.drawable.status_thi_cong_off);
            mWorkCompleteImage.setImageResource(R.drawable.status_thi_cong_xong_off);
            mDoneImage.setImageResource(R.drawable.status_hoan_thanh_off);

            // Only the lit step carries a label; the others are cleared.
            mWaitText.setText("");
            mPricingText.setText("");
            mMaterialText.setText("");
            mWorkingText.setText("");
            mWorkCompleteText.setText("");
            mDoneText.setText("");

            // Several states share one step; for example CHECKIN, SENT_REPORT_WAIT_CUSTOMER_ACCEPT
            // and CREATE_REPORT all light the pricing step. A state not listed here leaves every
            // step off.
            switch (state) {
                case WAITING_CUSTOM:
                    mWaitImage.setImageResource(R.drawable.status_cho_tho_dien);
                    mProgressText.setText(R.string.filter_wait);
                    mWaitText.setText(R.string.filter_wait);
                    break;
                case CHECKIN:
                case SENT_REPORT_WAIT_CUSTOMER_ACCEPT:
                case CREATE_REPORT:
                    mPricingImage.setImageResource(R.drawable.status_lap_bao_gia);
                    mProgressText.setText(R.string.filter_pricing);
                    mPricingText.setText(R.string.filter_pricing);
                    break;
                case ACCEPTED_QUOTATION:
                case BUY_MATERIALS:
                    mMaterialImage.setImageResource(R.drawable.status_mua_vat_tu);
                    mProgressText.setText(R.string.filter_material);
                    mMaterialText.setText(R.string.filter_material);
                    break;
                case WORKING:
                    mWorkingImage.setImageResource(R.drawable.status_thi_cong);
                    mProgressText.setText(R.string.filter_working);
                    mWorkingText.setText(R.string.filter_working);
                    break;
                case DONE_WAIT_ACCEPT:
                case DONE_WORK:
                    mWorkCompleteImage.setImageResource(R.drawable.status_thi_cong_xong);
                    mProgressText.setText(R.string.filter_work_complete);
                    mWorkCompleteText.setText(R.string.filter_work_complete);
                    break;
                case FINISH:
                    mDoneImage.setImageResource(R.drawable.status_hoan_thanh);
                    mProgressText.setText(R.string.filter_done);
                    mDoneText.setText(R.string.filter_done);
                    break;
                // MAINTAIN uses the last step's slot with its own image and label, and also
                // switches the bar drawable.
                case MAINTAIN:
                    mDoneImage.setImageResource(R.drawable.status_baohanh);
                    mProgressText.setText(R.string.filter_warrant);
                    mDoneText.setText(R.string.filter_warrant);
                    mRequestProgress.setProgressDrawable(itemView.getContext().getResources().getDrawable(R.drawable.bh_1));
                    break;
            }
            // Same tap action as the negative-value branch, except that the activity itself,
            // rather than the item view's context, is passed to ActivityUtil.startActivity.
            mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().postSticky(item);

                    Intent intent = new Intent(itemView.getContext(), DetailRequestAct.class);
                    intent.putExtra("has_previous", true);
                    ActivityOptionsCompat trans = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity,
                            mRequestImage,
                            itemView.getContext().getString(R.string.trans_pager));
                    ActivityUtil.startActivity(mActivity, intent, trans);
                }
            });
        }
    }

    /**
     * Fills the row for item at adapter position pos. With isFilter true the row is compact: no
     * register callbacks are wired, and the separator line is hidden for the two pre-work states.
     * A null item changes nothing, so the views keep whatever the holder last showed.
     */
    public void bindFilter(final Issue item, final int pos, boolean isFilter) {
        if (item != null) {
            // The id is shown with a leading #; for example, 42 becomes #42.
            tvId.setText("#" + String.valueOf(item.getId()));
            // Only the first image's small_url is loaded. With no images the view is filled white,
            // so a thumbnail from an earlier row does not linger.
            if (item.getImages() != null && item.getImages().size() > 0) {
                ImageUtil.loadImage(itemView.getContext(), item.getImages().get(0).getSmall_url(), mRequestImage);
            } else {
                mRequestImage.setImageResource(R.color.white);
            }
            mRequestText.setText(item.getDescription());
            if (item.getCategory() != null) {
                if (item.getCategory().getCategory_image() != null) {
                    ImageUtil.loadImage(itemView.getContext(), item.getCategory().getCategory_image().getSmall_url(), mCategoryImage);
                } else {
                    // Gray placeholder when the category has no image.
                    mCategoryImage.setImageResource(R.color.gray);
                }
                // A null name shows as an empty title. With no category, the title is cleared.
                mTitleText.setText(item.getCategory().getName() != null ? item.getCategory().getName() : "");
            } else {
                mCategoryImage.setImageResource(R.color.gray);
                mTitleText.setText("");
            }

            mDateText.setText(StringUtil.getTimeCreated(itemView.getContext(), item.getCreated_at()));
            // These are the defaults for every state: badge shown and register block hidden. The
            // cases below override them.
            mStatusText.setVisibility(View.VISIBLE);
            mLayoutRegistTime.setVisibility(View.GONE);
            switch (item.getState()) {
                // The two pre-work states hide the badge and the track and use the register button
                // instead. They differ only in the button label, its selected state and which
                // callback fires.
                case NOT_REGIST: // đã tạo task nhưng chưa đăng ký thời gian
                    mBtnRegistTime.setText(itemView.getContext().getString(R.string.regist_time_work));
                    mBtnRegistTime.setSelected(true);
                    mStatusText.setVisibility(View.GONE);
                    mProgressView.setVisibility(View.GONE);
                    // Outside filter mode the row shows the register block with planned time,
                    // address and customer name. Each is built by String.format on a format
                    // string, and the result is parsed by Html.fromHtml into spans.
                    if (!isFilter) {
                        mBtnRegistTime.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The callback is read at tap time, so one set after binding still
                                // receives the tap.
                                if (mRegistWorkTimeClick != null) {
                                    mRegistWorkTimeClick.doRegistClick(item, pos);
                                }
                            }
                        });
                        mLine.setVisibility(View.VISIBLE);
                        mLayoutRegistTime.setVisibility(View.VISIBLE);
                        mTvPlannedTime.setText(Html.fromHtml(String.format(itemView.getContext()
                                        .getString(R.string.request_time_planned_format),
                                item.getPlannedTimeSimple(itemView.getContext())))
                                , TextView.BufferType.SPANNABLE);
                        // A missing address or user blanks that line instead of formatting a null.
                        if (item.getAddress() != null) {
                            mTvAddress.setText(Html.fromHtml(String.format(itemView.getContext()
                                            .getString(R.string.request_address_format),
                                    item.getAddress().getFullAddress()))
                                    , TextView.BufferType.SPANNABLE);
                        } else {
                            mTvAddress.setText("");
                        }

                        if (item.getUser() != null) {
                            mTvCusname.setText(Html.fromHtml(String.format(itemView.getContext()
                                            .getString(R.string.request_customer_name_format),
                                    item.getUser().getFullname()))
                                    , TextView.BufferType.SPANNABLE);
                        } else {
                            mTvCusname.setText("");
                        }
                    } else {
                        mLine.setVisibility(View.GONE);
                    }
                    break;

                case WAITING_CUSTOM: // đang đợi xác nhận từ khách hàng
                    mBtnRegistTime.setText(itemView.getContext().getString(R.string.cancel_regist_time_work));
                    mBtnRegistTime.setSelected(false);
                    mStatusText.setVisibility(View.GONE);
                    mProgressView.setVisibility(View.GONE);
                    if (!isFilter) {
                        mBtnRegistTime.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mRegistWorkTimeClick != null) {
                                    // Same position as doRegistClick would get; the adapter
                                    // decides what cancelling does.
                                    mRegistWorkTimeClick.cancelRegistTime(item, pos);
                                }
                            }
                        });


                        mLine.setVisibility(View.VISIBLE);
                        mLayoutRegistTime.setVisibility(View.VISIBLE);
                        mTvPlannedTime.setText(Html.fromHtml(String.format(itemView.getContext()
                                        .getString(R.string.request_time_planned_format),
                                item.getPlannedTimeSimple(itemView.getContext())))
                                , TextView.BufferType.SPANNABLE);
                        if (item.getAddress() != null) {
                            mTvAddress.setText(Html.fromHtml(String.format(itemView.getContext()
                                            .getString(R.string.request_address_format),
                                    item.getAddress().getFullAddress()))
                                    , TextView.BufferType.SPANNABLE);
                        } else {
                            mTvAddress.setText("");
                        }

                        if (item.getUser() != null) {
                            mTvCusname.setText(Html.fromHtml(String.format(itemView.getContext()
                                            .getString(R.string.request_customer_name_format),
                                    item.getUser().getFullname()))
                                    , TextView.BufferType.SPANNABLE);
                        } else {
                            mTvCusname.setText("");
                        }
                    } else {
                        mLine.setVisibility(View.GONE);
                    }
                    break;

                // Preparation states share one badge and show the separator.
                case CHECKIN:
                case SENT_REPORT_WAIT_CUSTOMER_ACCEPT:
                case ACCEPTED_QUOTATION:
                case CREATE_REPORT:
                case BUY_MATERIALS:

                    mStatusText.setBackgroundResource(R.drawable.bg_prepare);
                    mStatusText.setText(R.string.status_prepare);
                    mLine.setVisibility(View.VISIBLE);
                    break;

                // DONE_WORK shows the same badge as DONE_WAIT_ACCEPT, matching the step that
                // showProgress lights for both.
                case DONE_WAIT_ACCEPT:
                case DONE_WORK:
                case WORKING:
                    mStatusText.setBackgroundResource(R.drawable.bg_working);
                    mStatusText.setText(R.string.status_working);
                    mLine.setVisibility(View.VISIBLE);
                    break;

                case FINISH:
                    mStatusText.setBackgroundResource(R.drawable.bg_done);
                    mStatusText.setText(R.string.status_done);
                    mLine.setVisibility(View.VISIBLE);
                    break;

                case MAINTAIN:
                    mStatusText.setBackgroundResource(R.drawable.bg_warrant);
                    mStatusText.setText(R.string.status_warrant);
                    mLine.setVisibility(View.VISIBLE);
                    break;

                // REJECT and DENIED share the cancel background but differ in text, and both hide
                // the separator.
                case REJECT:
                    mStatusText.setBackgroundResource(R.drawable.bg_cancel);
                    mStatusText.setText(R.string.status_reject);
                    mLine.setVisibility(View.GONE);
                    break;

                case DENIED:
                    mStatusText.setBackgroundResource(R.drawable.bg_cancel);
                    mStatusText.setText(R.string.status_cancel);
                    mLine.setVisibility(View.GONE);
                    break;
            }
            // Runs after the switch, so on the cancelled tab the button is hidden whatever the
            // state.
            if (isCanceledTab) {
                mBtnRegistTime.setVisibility(View.GONE);
            }
            // Last step; showProgress can change the track visibility that the switch above set.
            showProgress(item);
        }
    }
}
