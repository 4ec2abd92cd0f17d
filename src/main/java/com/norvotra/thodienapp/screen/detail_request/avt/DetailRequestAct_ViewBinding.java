/*
 * Wires a DetailRequestAct to its layout. The constructor looks up each required view under the
 * source root, stores it in the activity's fields and attaches debounced click handlers that
 * forward taps to activity methods. Views that carry a handler are also kept in this object's own
 * fields so unbind can detach them. The binding holds the activity until unbind, which clears
 * every injected field and listener. Unbind must run exactly once: afterwards the activity's view
 * fields are null, and a second call throws.
 */
package com.norvotra.thodienapp.screen.detail_request.avt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.view.CircleIndicator;
import com.norvotra.thodienapp.common.view.FloatingActionImageView;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.norvotra.thodienapp.common.view.MyriadTextView;
import com.norvotra.thodienapp.common.view.show_image.ImageRecyclerView;
import com.norvotra.thodienapp.common.view.show_image.ImageViewPager;
import com.norvotra.thodienapp.screen.detail_request.view_custom.FadeToolbarScrollView;

public class DetailRequestAct_ViewBinding
  implements Unbinder
{
  /**
   * Set by the constructor and nulled by unbind; unbind treats a null value as proof that it
   * already ran.
   */
  private DetailRequestAct target;
  /**
   * Each of these fields keeps one view that was given a click listener, so unbind can remove that
   * listener later. Views bound without a handler are not kept here.
   */
  private View view2131755243;
  private View view2131755246;
  private View view2131755258;
  private View view2131755261;
  private View view2131755266;
  private View view2131755269;
  private View view2131755270;
  private View view2131755275;
  private View view2131755279;
  private View view2131755465;
  private View view2131755689;

  @UiThread
  public DetailRequestAct_ViewBinding(DetailRequestAct target)
  {
    // Searches from the window's decor view, so the lookups below only find their views once the
    // activity's layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailRequestAct_ViewBinding(final DetailRequestAct target, View source)
  {
    this.target = target;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ImageViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.pager_indicator, "field 'mIndicator'", CircleIndicator.class);
    // The avatar feeds a field and two handlers, so it is looked up once as a plain View, cast for
    // the field, and then reused for the listener.
    View view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar', method 'onViewUser', and method 'onUserClick'");
    target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", FloatingActionImageView.class);
    this.view2131755266 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not run
    // the handlers twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        // Each avatar tap runs onViewUser first and then onUserClick. onUserClick is also reached
        // from info_layout, which is bound at the end.
        target.onViewUser();
        target.onUserClick();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", FadeToolbarScrollView.class);
    target.mTextStatus = Utils.findRequiredViewAsType(source, R.id.text_status, "field 'mTextStatus'", HelveTextView.class);
    target.mTextAddressNCC = Utils.findRequiredViewAsType(source, R.id.text_address_ncc, "field 'mTextAddressNCC'", HelveTextView.class);
    // The status buttons are stored as plain Views, so any View type under these ids is accepted.
    view = Utils.findRequiredView(source, R.id.btn_status_left, "field 'mBtnStatusLeft' and method 'onStatusLeftClick'");
    target.mBtnStatusLeft = view;
    this.view2131755243 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onStatusLeftClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_status_right, "field 'mBtnStatusRight' and method 'onStatusRightClick'");
    target.mBtnStatusRight = view;
    this.view2131755246 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onStatusRightClick();
      }
    });
    // The captions and icons for the two status buttons come from their own ids, separate from the
    // clickable btn_status_left and btn_status_right views.
    target.mTextBtnLeft = Utils.findRequiredViewAsType(source, R.id.tv_btn_left, "field 'mTextBtnLeft'", TextView.class);
    target.mTextBtnRight = Utils.findRequiredViewAsType(source, R.id.tv_btn_right, "field 'mTextBtnRight'", TextView.class);
    target.mIconLeft = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'mIconLeft'", ImageView.class);
    target.mIconRight = Utils.findRequiredViewAsType(source, R.id.icon_right, "field 'mIconRight'", ImageView.class);
    // mProcessSeekBar is typed as ProgressBar, so the view under seek_bar only needs to be a
    // ProgressBar.
    target.mProcessSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mProcessSeekBar'", ProgressBar.class);
    target.mIconStatus = Utils.findRequiredViewAsType(source, R.id.icon_status, "field 'mIconStatus'", ImageView.class);
    // The view under process_text must be a RadioGroup, or the typed lookup throws.
    target.mProcessText = Utils.findRequiredViewAsType(source, R.id.process_text, "field 'mProcessText'", RadioGroup.class);
    // Taps on btn_need_worker call onNeedOtherWorker.
    view = Utils.findRequiredView(source, R.id.btn_need_worker, "field 'mBtnNeedWorker' and method 'onNeedOtherWorker'");
    target.mBtnNeedWorker = view;
    this.view2131755689 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onNeedOtherWorker();
      }
    });
    target.mRecyclerViewPhotos = Utils.findRequiredViewAsType(source, R.id.recycler_view_photos, "field 'mRecyclerViewPhotos'", ImageRecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    // mButtonLayout, mLoadingBar and viewGradient are looked up without a type and held as plain
    // Views.
    target.mButtonLayout = Utils.findRequiredView(source, R.id.button_layout, "field 'mButtonLayout'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_datetime, "field 'mTvDate'", TextView.class);
    // The address text both shows a value and handles taps, which call onAddressTextClick; like
    // the avatar, it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'mTvAddress' and method 'onAddressTextClick'");
    target.mTvAddress = Utils.castView(view, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    this.view2131755275 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onAddressTextClick();
      }
    });
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mTvDesc'", TextView.class);
    target.mLoadingBar = Utils.findRequiredView(source, R.id.loading_indicator, "field 'mLoadingBar'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The whole supporter layout is clickable and opens onViewSupporter.
    view = Utils.findRequiredView(source, R.id.supporter_layout, "field 'mSupportLayout' and method 'onViewSupporter'");
    target.mSupportLayout = view;
    this.view2131755261 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onViewSupporter();
      }
    });
    target.mNameSupport = Utils.findRequiredViewAsType(source, R.id.tv_name_supporter, "field 'mNameSupport'", TextView.class);
    target.mRatingSupport = Utils.findRequiredViewAsType(source, R.id.rating_bar_support, "field 'mRatingSupport'", RatingBar.class);
    target.tvCountSupport = Utils.findRequiredViewAsType(source, R.id.tv_count_support, "field 'tvCountSupport'", TextView.class);
    target.avatarSuppotter = Utils.findRequiredViewAsType(source, R.id.avatar_supporter, "field 'avatarSuppotter'", ImageView.class);
    // The report and history buttons each forward to a single activity method, onReportPrice and
    // onHistory.
    view = Utils.findRequiredView(source, R.id.btn_report, "field 'mBtnReport' and method 'onReportPrice'");
    target.mBtnReport = view;
    this.view2131755269 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onReportPrice();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_history, "field 'mBtnHistory' and method 'onHistory'");
    target.mBtnHistory = view;
    this.view2131755270 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onHistory();
      }
    });
    target.mTvCountMessage = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCountMessage'", TextView.class);
    target.tvBenefitAmount = Utils.findRequiredViewAsType(source, R.id.tv_benefit_amount, "field 'tvBenefitAmount'", MyriadTextView.class);
    target.benefitLayout = Utils.findRequiredViewAsType(source, R.id.benefit_layout, "field 'benefitLayout'", LinearLayout.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'tvTotalAmount'", MyriadTextView.class);
    target.totalLayout = Utils.findRequiredViewAsType(source, R.id.total_layout, "field 'totalLayout'", LinearLayout.class);
    // Taps on btnChat call onGoChat.
    view = Utils.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onGoChat'");
    target.btnChat = view;
    this.view2131755465 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onGoChat();
      }
    });
    target.tvAmountSupport = Utils.findRequiredViewAsType(source, R.id.tv_amount_support, "field 'tvAmountSupport'", TextView.class);
    target.tvCustomerType = Utils.findRequiredViewAsType(source, R.id.tv_customer_type, "field 'tvCustomerType'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.viewGradient = Utils.findRequiredView(source, R.id.view_gradient, "field 'viewGradient'");
    target.recyclerViewOptions = Utils.findRequiredViewAsType(source, R.id.recycler_view_options, "field 'recyclerViewOptions'", RecyclerView.class);
    // btn_back and info_layout only have handlers and no field, so the activity never holds them.
    // Their views live only in this binding, where they are needed to detach the listeners.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    this.view2131755279 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onBack();
      }
    });
    // info_layout shares onUserClick with the avatar, but tapping it does not call onViewUser.
    view = Utils.findRequiredView(source, R.id.info_layout, "method 'onUserClick'");
    this.view2131755258 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onUserClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // Copies target into a local before nulling the field, so the rest of the method can still
    // reach the activity.
    DetailRequestAct target = this.target;
    // A null target means unbind already ran. This check makes a second call fail with a clear
    // message instead of working through already-cleared fields.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    // After these assignments the activity no longer references its views; any activity code that
    // touches them later gets null.
    target.mViewPager = null;
    target.mIndicator = null;
    target.mAvatar = null;
    target.mScrollView = null;
    target.mTextStatus = null;
    target.mTextAddressNCC = null;
    target.mBtnStatusLeft = null;
    target.mBtnStatusRight = null;
    target.mTextBtnLeft = null;
    target.mTextBtnRight = null;
    target.mIconLeft = null;
    target.mIconRight = null;
    target.mProcessSeekBar = null;
    target.mIconStatus = null;
    target.mProcessText = null;
    target.mBtnNeedWorker = null;
    target.mRecyclerViewPhotos = null;
    target.mTitle = null;
    target.mButtonLayout = null;
    target.mToolbar = null;
    target.mTvName = null;
    target.mTvDate = null;
    target.mTvAddress = null;
    target.mTvDesc = null;
    target.mLoadingBar = null;
    target.mSwipeRefreshLayout = null;
    target.mSupportLayout = null;
    target.mNameSupport = null;
    target.mRatingSupport = null;
    target.tvCountSupport = null;
    target.avatarSuppotter = null;
    target.mBtnReport = null;
    target.mBtnHistory = null;
    target.mTvCountMessage = null;
    target.tvBenefitAmount = null;
    target.benefitLayout = null;
    target.tvTotalAmount = null;
    target.totalLayout = null;
    target.btnChat = null;
    target.tvAmountSupport = null;
    target.tvCustomerType = null;
    target.tvCategory = null;
    target.viewGradient = null;
    target.recyclerViewOptions = null;
    // Each anonymous listener captures the final target parameter. Removing the listeners means a
    // view that outlives this binding no longer keeps the activity reachable.
    this.view2131755266.setOnClickListener(null);
    this.view2131755266 = null;
    this.view2131755243.setOnClickListener(null);
    this.view2131755243 = null;
    this.view2131755246.setOnClickListener(null);
    this.view2131755246 = null;
    this.view2131755689.setOnClickListener(null);
    this.view2131755689 = null;
    this.view2131755275.setOnClickListener(null);
    this.view2131755275 = null;
    this.view2131755261.setOnClickListener(null);
    this.view2131755261 = null;
    this.view2131755269.setOnClickListener(null);
    this.view2131755269 = null;
    this.view2131755270.setOnClickListener(null);
    this.view2131755270 = null;
    this.view2131755465.setOnClickListener(null);
    this.view2131755465 = null;
    this.view2131755279.setOnClickListener(null);
    this.view2131755279 = null;
    // Views are detached in the same order the constructor bound them, ending with info_layout.
    this.view2131755258.setOnClickListener(null);
    this.view2131755258 = null;
  }
}
