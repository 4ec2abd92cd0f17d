/*
 * Runs the main screen: a five-page ViewPager driven by a bottom tab bar, with toolbar buttons and
 * a title that change per tab. On setup it requests location permission and starts the location
 * update service only if fine and coarse location are both already granted. It then builds the
 * pager, applies any "go_transaction" intent and asks the presenter for notifications. A new
 * intent and OnGoTransactionTabEvent both go through checkIntent. checkIntent picks a filter for
 * the transaction page and gives it to the page directly, or parks it in mPendingFilterType until
 * the adapter creates that page. The presenter calls back through the ViewOps methods, and those
 * move their UI work onto the main thread.
 */
package com.norvotra.thodienapp.screen.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.event.HasNewNotificationEvent;
import com.norvotra.thodienapp.common.event.OnGoTransactionTabEvent;
import com.norvotra.thodienapp.common.fcm.MyFirebaseMessagingService;
import com.norvotra.thodienapp.common.frg.BaseFragment;
import com.norvotra.thodienapp.common.model.Engineer;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.service.update_location.UpdateLocationService;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.common.util.MapsUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.util.get_image.ActivityUtil;
import com.norvotra.thodienapp.common.util.request_permission.PermissionType;
import com.norvotra.thodienapp.common.util.request_permission.RequestPermissionUtil;
import com.norvotra.thodienapp.screen.filter.atv.FilterActivity;
import com.norvotra.thodienapp.screen.home.frg.NewsFrg;
import com.norvotra.thodienapp.screen.home.frg.ReqManageFrg;
import com.norvotra.thodienapp.screen.home.more.MoreFragment;
import com.norvotra.thodienapp.screen.home.transation.FilterType;
import com.norvotra.thodienapp.screen.home.transation.TransactBookFragment;
import com.norvotra.thodienapp.screen.mechanic_profile.MechanicProfileActivity;
import com.norvotra.thodienapp.screen.notification.NotificationsEvent;
import com.norvotra.thodienapp.screen.notification.avt.NotificationActivity;
import com.norvotra.thodienapp.screen.revenue.RevenueFragment;
import com.google.gson.Gson;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends MVPActivity<HomeContact.PresenterViewOps>
        implements HomeContact.ViewOps {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.bottomBar)
    BottomBar mBottomBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.img_avatar)
    ImageView mImgAvatar;

    @BindView(R.id.btn_filter)
    View btnFilter;

    @BindView(R.id.tv_user_name)
    TextView mTvUsername;

    @BindView(R.id.btn_call)
    View btnCall;

    @BindView(R.id.tv_badge)
    TextView tvBadge;

    @BindView(R.id.btn_online)
    View btnOnline;

    /**
     * Created in initView. The result callbacks below forward to it only once it is non-null.
     */
    private RequestPermissionUtil mRequestPermissionUtil;

    @Override
    protected int getContentView() {
        return R.layout.scr_home;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkIntent(intent);
    }

    @Override
    protected void initView() {
        mRequestPermissionUtil = new RequestPermissionUtil(this, PermissionType.LOCATION);
        mRequestPermissionUtil.requestPermission();
        // This check runs right after the request is issued and is not repeated when the user
        // answers later. That later result goes only to mRequestPermissionUtil, so this block
        // starts the service only when both permissions were granted before this point.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            startService(new Intent(this, UpdateLocationService.class));
        }
        mHomePagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mHomePagerAdapter);
        // The limit of 5 matches the page count, so no page falls outside the retained range, and
        // the cached transaction fragment stays the live one while the user switches tabs.
        viewPager.setOffscreenPageLimit(5);
        mBottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                navigateToTab(tabId);
            }
        });
        MapsUtil.displayLocationSettingsRequest(this);
        setUserInfo();
        // If page 2 does not exist yet when checkIntent runs, the transaction filter is held
        // until the pager instantiates it.
        checkIntent(getIntent());
        // The loaded list is read back through getListNotifications when openNotification runs.
        getPresenter().getNotifications();
    }

    /**
     * Does nothing unless the extra "go_transaction" is true. An intent without "key" reads as 0
     * and goes through the same switch. For example, TYPE_BALANCE_CHANGE gives CHARGE, the five
     * withdraw-status types give WITHDRAW, and any other value gives ALL.
     */
    private void checkIntent(Intent intent) {
        if (intent != null && intent.getBooleanExtra("go_transaction", false)) {
            // Position 2 is the transaction book page, the same index that navigateToTab uses for
            // tab_transact_book.
            mBottomBar.selectTabAtPosition(2);
            int type = intent.getIntExtra("key", 0);
            FilterType filterType;
            switch (type) {
                case MyFirebaseMessagingService.TYPE_BALANCE_CHANGE:
                    filterType = FilterType.CHARGE;
                    break;
                case MyFirebaseMessagingService.TYPE_BALANCE_WITHDRAW_WAITING:
                case MyFirebaseMessagingService.TYPE_BALANCE_DENIED:
                case MyFirebaseMessagingService.TYPE_BALANCE_CANCELED:
                case MyFirebaseMessagingService.TYPE_BALANCE_PENDING:
                case MyFirebaseMessagingService.TYPE_BALANCE_DONE:
                    filterType = FilterType.WITHDRAW;
                    break;
                default:
                    filterType = FilterType.ALL;
                    break;
            }
            // The fragment reference is null until the adapter has instantiated page 2, and then
            // the filter is kept and handed to the page when it is instantiated.
            TransactBookFragment fragment = mHomePagerAdapter != null ? mHomePagerAdapter.getmTransactBookFragment() : null;
            if (fragment != null) {
                fragment.setFilterType(filterType);
            } else {
                mPendingFilterType = filterType;
            }
        }
    }

    /**
     * Reloads the stored login user into the header. It runs from initView, onResume and the
     * request tab, so the avatar and online button show whatever is stored at those moments. If
     * nobody is logged in, the views keep their current state.
     */
    private void setUserInfo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This transition name must equal the one passed to makeSceneTransitionAnimation in
            // onClick, or the avatar will not animate into the profile screen.
            mImgAvatar.setTransitionName(getString(R.string.trans_avatar));
        }
        if (PrefUtil.isLogin(this)) {
            Engineer engineer = PrefUtil.getLoginUser(this);
            if (!StringUtil.isEmpty(engineer.getAvatar())) {
                ImageUtil.loadImage(this, engineer.getAvatar(), mImgAvatar, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
            } else {
                mImgAvatar.setImageResource(R.mipmap.ic_launcher);
            }
            // Selected means offline. An online engineer gets an unselected button, and
            // onUpdateStatusSuccess keeps the same inversion.
            btnOnline.setSelected(!engineer.isOnlineStatus());
        }
    }

    private HomePagerAdapter mHomePagerAdapter;

    /**
     * Set by checkIntent when the transaction page does not exist yet. instantiateItem applies it
     * once and then clears it. A second call made before that overwrites the first, so only the
     * latest filter is applied.
     */
    private FilterType mPendingFilterType;

    /**
     * First hides the call, filter, username and online views, so each case shows only what its
     * tab needs; the username view is never shown again here. Tab ids map to pager indexes 0 to 4.
     * An unknown id leaves all four hidden and the page unchanged.
     */
    private void navigateToTab(int tabId) {
        btnCall.setVisibility(View.GONE);
        btnFilter.setVisibility(View.GONE);
        mTvUsername.setVisibility(View.GONE);
        btnOnline.setVisibility(View.GONE);
        switch (tabId) {
            case R.id.tab_request:
                btnOnline.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(0);
                tvTitle.setVisibility(View.GONE);
                mImgAvatar.setVisibility(View.VISIBLE);
                btnFilter.setVisibility(View.VISIBLE);
                // Refreshes the avatar and online state each time the request tab is shown.
                setUserInfo();
                break;
            case R.id.tab_revenue:
                btnOnline.setVisibility(View.GONE);
                viewPager.setCurrentItem(1);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.revenue_title);
                mImgAvatar.setVisibility(View.GONE);
                break;
            case R.id.tab_transact_book:
                btnOnline.setVisibility(View.GONE);
                viewPager.setCurrentItem(2);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.transact_book_title);
                mImgAvatar.setVisibility(View.GONE);
                break;
            case R.id.tab_news:
                btnOnline.setVisibility(View.GONE);
                viewPager.setCurrentItem(3);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.news_title);
                mImgAvatar.setVisibility(View.GONE);
                break;
            case R.id.tab_more:
                btnOnline.setVisibility(View.GONE);
                viewPager.setCurrentItem(4);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.more_title);
                mImgAvatar.setVisibility(View.GONE);
                btnCall.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return HomePresenter.class;
    }

    /**
     * An inner class, so it can read and clear the activity's mPendingFilterType. It keeps the
     * transaction page reference from two paths: getItem sets it when it creates the page, and
     * instantiateItem sets it also when FragmentStatePagerAdapter hands back a fragment restored
     * from saved state without calling getItem.
     */
    private class HomePagerAdapter extends FragmentStatePagerAdapter {

        private TransactBookFragment mTransactBookFragment;

        public TransactBookFragment getmTransactBookFragment() {
            return mTransactBookFragment;
        }

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The super call returns either an existing fragment or a new one from getItem. The
            // pending filter is applied to whichever comes back, then cleared, so it is used only
            // once.
            Object item = super.instantiateItem(container, position);
            if (item instanceof TransactBookFragment) {
                mTransactBookFragment = (TransactBookFragment) item;
                if (mPendingFilterType != null) {
                    mTransactBookFragment.setFilterType(mPendingFilterType);
                    mPendingFilterType = null;
                }
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    fragment = new ReqManageFrg();
                    break;
                case 1:
                    fragment = new RevenueFragment();
                    break;
                case 2:
                    mTransactBookFragment = new TransactBookFragment();
                    fragment = mTransactBookFragment;
                    break;
                case 3:
                    fragment = new NewsFrg();
                    break;
                // Position 4 and any higher index give the More page.
                default:
                    fragment = new MoreFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the five positions in getItem and the five tabs that navigateToTab maps.
            return 5;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the permission helper react to results from screens it started, for example a
        // settings screen.
        if (mRequestPermissionUtil != null) {
            mRequestPermissionUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestPermissionUtil != null) {
            mRequestPermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @OnClick({R.id.img_avatar, R.id.tv_user_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_avatar:
            case R.id.tv_user_name:
                Intent intent = new Intent(this, MechanicProfileActivity.class);
                // Shares the avatar view with the profile screen under the name set in
                // setUserInfo.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        mImgAvatar, getString(R.string.trans_avatar));
                ActivityUtil.startActivity(this, intent, options);
                break;
        }
    }

    /**
     * The prompt text and the status sent come from the engineer read at click time. An online
     * engineer is asked about going offline, and Yes sends 0; otherwise Yes sends 1. The stored
     * status is flipped only later, in onUpdateStatusSuccess. No does nothing.
     */
    @OnClick(R.id.btn_online)
    public void btnOnlineClick() {
        final Engineer engineer = PrefUtil.getLoginUser(getActivityContext());
        if (engineer != null) {
            String content;
            if (engineer.isOnlineStatus()) {
                content = getString(R.string.confirm_enable_offline_status);
            } else {
                content = getString(R.string.confirm_enable_online_status);
            }
            showConfirmDialog(getString(R.string.notice), content, getString(R.string.yes),
                    getString(R.string.no),
                    new BaseDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            if (engineer.isOnlineStatus()) {
                                getPresenter().updateStatus(0);
                            } else {
                                getPresenter().updateStatus(1);
                            }
                        }
                    }, new BaseDialog.OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick() {

                        }
                    });
        }
    }

    @OnClick({R.id.btn_filter, R.id.btn_notification, R.id.btn_call})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_filter:
                startActivity(new Intent(this, FilterActivity.class));
                break;
            case R.id.btn_notification:
                openNotification();
                break;
            case R.id.btn_call:
                // Opens the dialer with the stored hotline rather than placing a call. Any
                // exception from building or starting the intent is caught and ignored, so the tap
                // then does nothing visible.
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefUtil.getHotline(this)));
                    startActivity(callIntent);
                } catch (Exception ex) {
                }
                break;
        }
    }

    /**
     * Rereads the user from preferences, toggles the status between 1 and 0, updates the button
     * and saves the user back as JSON. For example, a stored status of online becomes 0, the
     * button becomes selected, and the offline user is saved. Because it toggles instead of
     * setting the requested value, the stored status must still be the one btnOnlineClick read.
     */
    @Override
    public void onUpdateStatusSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Engineer engineer = PrefUtil.getLoginUser(getActivityContext());
                if (engineer != null) {
                    engineer.setOnline_status(engineer.isOnlineStatus() ? 0 : 1);
                    btnOnline.setSelected(!engineer.isOnlineStatus());
                    PrefUtil.saveLoginUser(getActivityContext(), new Gson().toJson(engineer));
                }
            }
        });
    }

    @Override
    public void openNotification() {
        // The event is posted as sticky before the activity starts. A subscriber that registers
        // afterwards, such as the new NotificationActivity, can still receive the current list.
        EventBus.getDefault().postSticky(new NotificationsEvent(getPresenter().getListNotifications()));
        Intent intent = new Intent(this, NotificationActivity.class);
        startActivity(intent);
    }

    /**
     * The in-app badge is shown only for a positive count: 3 shows "3", while 0 or a negative
     * count hides it. The launcher icon badge is set to the same count in every case.
     */
    @Override
    public void setupBadge(final int count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (count > 0) {
                    tvBadge.setVisibility(View.VISIBLE);
                    tvBadge.setText(String.valueOf(count));
                } else {
                    tvBadge.setVisibility(View.GONE);
                }
                ShortcutBadger.applyCount(HomeActivity.this, count);
            }
        });
    }

    /**
     * Reads the count stored in preferences. It runs on resume and on each
     * HasNewNotificationEvent, so both badges follow the stored value and not the presenter's
     * list.
     */
    private void setupBadge() {
        int count = PrefUtil.getBadgeCount(this);
        setupBadge(count);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from creation until onDestroy, not just while the screen is visible, so the
        // subscribers below also receive events while the screen is paused. ThreadMode.MAIN
        // delivers them on the UI thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateNotifyEvent(HasNewNotificationEvent event) {
        setupBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoTransaction(OnGoTransactionTabEvent event) {
        // The intent carries only the flag and no "key", so checkIntent reads type 0 and picks the
        // filter for that value.
        Intent intent = new Intent();
        intent.putExtra("go_transaction", true);
        checkIntent(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badges and the header each time the screen returns to the foreground.
        setupBadge();
        setUserInfo();
    }
}
