/*
 * Shows one repair request to the signed-in worker and moves it through its work states. The issue
 * comes in as a sticky Issue event or as an issue_id extra; the presenter then fetches the full
 * detail, and onUpdateIssue passes it to setupIssue, which fills the header, map and supporter
 * card and calls updateProcessState. updateProcessState turns the current RequestState into a
 * progress bar, a status text and the left and right action buttons. onStatusRightClick and
 * onStatusLeftClick switch on the same state to open dialogs, other screens or presenter calls,
 * and the presenter's success callbacks mostly call onRefresh to reload and re-render from server
 * data. mIssue, mProcessState, mStartState and mListOrders are the state these paths share, and
 * the state handlers read mIssue directly, so they expect an issue to be loaded first.
 */
package com.norvotra.thodienapp.screen.detail_request.avt;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.AcceptSupporterDialog;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.dialog.RatingDialog;
import com.norvotra.thodienapp.common.event.GetListConverstationEvent;
import com.norvotra.thodienapp.common.event.OnReloadDetailIssueEvent;
import com.norvotra.thodienapp.common.event.UpdateBadgeChatEvent;
import com.norvotra.thodienapp.common.fcm.MyFirebaseMessagingService;
import com.norvotra.thodienapp.common.itf.AnimationListener;
import com.norvotra.thodienapp.common.model.Issue;
import com.norvotra.thodienapp.common.model.Order;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.common.util.MapsUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.util.get_image.ActivityUtil;
import com.norvotra.thodienapp.common.util.get_image.GetImageManager;
import com.norvotra.thodienapp.common.view.CircleIndicator;
import com.norvotra.thodienapp.common.view.FloatingActionImageView;
import com.norvotra.thodienapp.common.view.HelveTextView;
import com.norvotra.thodienapp.common.view.MyriadTextView;
import com.norvotra.thodienapp.common.view.show_image.ImageRecyclerView;
import com.norvotra.thodienapp.common.view.show_image.ImageViewPager;
import com.norvotra.thodienapp.screen.chat.ChatSupporterAvt;
import com.norvotra.thodienapp.screen.detail_orders.DetailOrdersAct;
import com.norvotra.thodienapp.screen.detail_request.DetailRequestContact;
import com.norvotra.thodienapp.screen.detail_request.DetailRequestPresenter;
import com.norvotra.thodienapp.screen.detail_request.PaidAmountEvent;
import com.norvotra.thodienapp.screen.detail_request.adapter.RepairOptionAdapter;
import com.norvotra.thodienapp.screen.detail_request.dialog.TimerPickerDialog;
import com.norvotra.thodienapp.screen.detail_request.itf.ItemPhotoCaptureListener;
import com.norvotra.thodienapp.screen.detail_request.itf.OnDateTimePickerListener;
import com.norvotra.thodienapp.screen.detail_request.util.IssueService;
import com.norvotra.thodienapp.screen.detail_request.util.RequestAnimUtil;
import com.norvotra.thodienapp.screen.detail_request.util.RequestState;
import com.norvotra.thodienapp.screen.detail_request.view_custom.FadeToolbarScrollView;
import com.norvotra.thodienapp.screen.detail_request.view_custom.WrapContentLinearLayoutManager;
import com.norvotra.thodienapp.screen.edit_quotation.EditActionType;
import com.norvotra.thodienapp.screen.edit_quotation.EditQuotationAvt;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.home.req.OnReloadEvent;
import com.norvotra.thodienapp.screen.issue_list_supporter.ListSupporterIssueAct;
import com.norvotra.thodienapp.screen.mechanic_profile.MechanicProfileActivity;
import com.norvotra.thodienapp.screen.quotation_detail.DetailQuotationAct;
import com.norvotra.thodienapp.screen.quotation_detail.ListQuotationsAct;
import com.norvotra.thodienapp.screen.user_profile.UserProfileAvt;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the view contract, the activity listens for the map, the date-time picker,
 * pull-to-refresh, the fading scroll view, the Google API client connection, location updates,
 * captured images and the supporter-invite dialog. Each of these is given this instance where its
 * source is set up: in onCreate, initView, the right-button handler, the location settings check
 * or the invite dialog call.
 */
public class DetailRequestAct extends MVPActivity<DetailRequestContact.PresenterViewOps> implements
        DetailRequestContact.ViewOps, OnMapReadyCallback, OnDateTimePickerListener, SwipeRefreshLayout.OnRefreshListener,
        FadeToolbarScrollView.ObservableScrollViewCallbacks, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,
        LocationListener, GetImageManager.OnGetImageListener, AcceptSupporterDialog.OnAcceptBeSupporterListener {

    /**
     * Tag used by the log lines in the location settings callback.
     */
    private final String TAG = DetailRequestAct.class.getSimpleName();
    @BindView(R.id.tv_category)
    TextView tvCategory;

    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.tv_description)
    TextView mTvDesc;

    @BindView(R.id.avatar)
    FloatingActionImageView mAvatar;

    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.tv_datetime)
    TextView mTvDate;

    @BindView(R.id.tv_address)
    TextView mTvAddress;

    @BindView(R.id.btn_report)
    View mBtnReport;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.view_pager)
    ImageViewPager mViewPager;

    @BindView(R.id.pager_indicator)
    CircleIndicator mIndicator;

    @BindView(R.id.recycler_view_photos)
    ImageRecyclerView mRecyclerViewPhotos;

    @BindView(R.id.scroll_view)
    FadeToolbarScrollView mScrollView;

    @BindView(R.id.seek_bar)
    ProgressBar mProcessSeekBar;

    @BindView(R.id.text_status)
    HelveTextView mTextStatus;

    @BindView(R.id.btn_status_left)
    View mBtnStatusLeft;

    @BindView(R.id.btn_status_right)
    View mBtnStatusRight;

    @BindView(R.id.btn_need_worker)
    View mBtnNeedWorker;

    @BindView(R.id.icon_status)
    ImageView mIconStatus;

    @BindView(R.id.icon_left)
    ImageView mIconLeft;

    @BindView(R.id.icon_right)
    ImageView mIconRight;

    @BindView(R.id.tv_btn_left)
    TextView mTextBtnLeft;

    @BindView(R.id.tv_btn_right)
    TextView mTextBtnRight;

    @BindView(R.id.text_address_ncc)
    HelveTextView mTextAddressNCC;

    @BindView(R.id.btn_history)
    View mBtnHistory;

    @BindView(R.id.supporter_layout)
    View mSupportLayout;

    @BindView(R.id.rating_bar_support)
    RatingBar mRatingSupport;

    @BindView(R.id.tv_name_supporter)
    TextView mNameSupport;

    @BindView(R.id.tv_amount_support)
    TextView tvAmountSupport;

    @BindView(R.id.tv_count_support)
    TextView tvCountSupport;

    @BindView(R.id.tv_customer_type)
    TextView tvCustomerType;

    @BindView(R.id.button_layout)
    View mButtonLayout;

    @BindView(R.id.loading_indicator)
    View mLoadingBar;

    @BindView(R.id.process_text)
    RadioGroup mProcessText;

    @BindView(R.id.recycler_view_options)
    RecyclerView recyclerViewOptions;

    @BindView(R.id.avatar_supporter)
    ImageView avatarSuppotter;

    @BindView(R.id.btn_chat)
    View btnChat;

    @BindView(R.id.benefit_layout)
    LinearLayout benefitLayout;

    @BindView(R.id.total_layout)
    LinearLayout totalLayout;

    @BindView(R.id.tv_benefit_amount)
    MyriadTextView tvBenefitAmount;
    @BindView(R.id.tv_total_amount)
    MyriadTextView tvTotalAmount;
    @BindView(R.id.view_gradient)
    View viewGradient;

    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.tv_count)
    TextView mTvCountMessage;

    /**
     * Kept so that onResume can forward the resume to the map fragment.
     */
    private SupportMapFragment mapFragment;

    /**
     * Stays null until onMapReady runs. updateMapData does nothing while it is null, so the marker
     * is drawn by whichever of map readiness or issue loading happens last.
     */
    private GoogleMap mMap;

    /**
     * Kept after it is shown so that the negative button of the confirmation in onDone can show
     * the same picker again.
     */
    private TimerPickerDialog mTimePickerDialog;


    /**
     * Set by onUpdateListOrders. A null or empty list stops the order-confirmation paths from
     * showing buttons or opening the orders screen.
     */
    private ArrayList<Order> mListOrders;
    private Issue mIssue;
    /**
     * The id from the launch or new intent. onRefresh and finish fall back to it while mIssue is
     * still null.
     */
    private int mIssueId;

    private RepairOptionAdapter mRepairOptionAdapter;

    /**
     * Starts as NOT_REGIST until setupIssue copies the server state in. onPhotoSelect can also
     * move it to DONE_WORK locally, without a server call.
     */
    private RequestState mProcessState = RequestState.NOT_REGIST;
    /**
     * The first state seen on this screen. finish compares it with mProcessState to decide on a
     * reload event, onDoneWaitAccept runs the bar animation only while the two match, and
     * onPhotoSelect skips the local DONE_WORK switch when it is already DONE_WORK.
     */
    private RequestState mStartState;

    private GetImageManager mGetImageManager;

    /* Location */
    final private int PERMISSION_LOCATION = 203;
    /**
     * Request code for the system location-settings resolution dialog. When it comes back with
     * RESULT_OK, onActivityResult starts location updates.
     */
    final private int REQUEST_CHECK_SETTINGS = 301;
    /**
     * Request code used when the rationale dialog opens this app's details page in system
     * settings.
     */
    final private int SETTINGS_LOCATION = 401;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Request code for the quotation editor opened from the right button. A RESULT_OK reloads the
     * issue while the state is one of the quotation-related states.
     */
    final private int OPEN_TAKE_ITEMS = 102;
    private RequestAnimUtil mRequestAnimUtil;
    /**
     * Scroll distance in pixels over which the toolbar goes from transparent to fully opaque in
     * onScrollChanged.
     */
    private int mPagerHeight;
    /**
     * Records which answer was sent to the supporter invite, so that onAcceptOrDenyInviteSuccess
     * either closes the screen (deny) or reloads it (accept).
     */
    private boolean isDenyInvite;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkIntent(intent);
    }

    /**
     * Acts only on a positive int issue_id extra. It starts the detail load and then may open a
     * second screen on top, chosen by the notification key extra. A key that matches neither case,
     * including the default of -1, leaves only the detail load.
     */
    private void checkIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("issue_id")) {
            mIssueId = intent.getExtras().getInt("issue_id");
            if (mIssueId > 0) {
                getPresenter().getIssueDetail(String.valueOf(mIssueId));
                switch (intent.getIntExtra("key", -1)) {
                    case MyFirebaseMessagingService.TYPE_PRODUCT_NOT_SUPPORTED:
                        // The quotation screen opens only for a positive id; a missing extra gives
                        // -1 and is ignored.
                        int quotationID = intent.getIntExtra("price_quotation_id", -1);
                        if (quotationID > 0) {
                            Intent i = new Intent(DetailRequestAct.this, DetailQuotationAct.class);
                            i.putExtra("quotation_id", quotationID);
                            startActivity(i);
                        }
                        break;
                    case MyFirebaseMessagingService.TYPE_NEW_CHAT:
                        Intent intentChat = new Intent(this, ChatSupporterAvt.class);
                        // The notification sender becomes the chat target. A missing sender_id is
                        // passed on as 0.
                        intentChat.putExtra("target_id", intent.getIntExtra("sender_id", 0));
                        intentChat.putExtra("issue_id", mIssueId);
                        intentChat.putExtra("conversation_id", intent.getStringExtra("conversation_id"));
                        startActivity(intentChat);
                        break;
                }
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.act_detail_request;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here delivers any Issue already posted as sticky straight to onIssueEvent on
        // the main thread.
        EventBus.getDefault().register(this);
        // Builds and connects the location client once per activity. connect returns at once and
        // the connection finishes later; onConnected does nothing, and getCurrentLocation later
        // uses the client directly.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
        // High-accuracy request with a 10-second interval and a 1-second fastest interval. The
        // same request is used for the settings check and for every updates request in this class.
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000)
                .setFastestInterval(1000);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register in onCreate. Location updates are removed only
        // while the client is connected, before it disconnects.
        EventBus.getDefault().unregister(this);
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onIssueEvent(Issue issue) {
        if (issue != null) {
            mStartState = issue.getState();
            mIssue = issue;
            if (issue.getImages() != null) {
                mViewPager.setmListPhoto(issue.getImages());
                mIndicator.setViewPager(mViewPager);
            }
            // The sticky issue is used only for the first paint; the server copy replaces it in
            // setupIssue.
            getPresenter().getIssueDetail(String.valueOf(mIssue.getId()));
            EventBus.getDefault().removeStickyEvent(issue);
        }
    }

    private void setupIssue(Issue issue) {
        mIssue = issue;
        // The state must be assigned before setupData and updateProcessState, because both, and
        // the handlers they call, branch on it.
        mProcessState = mIssue.getState();
        // mStartState begins as null, so this fills it when no sticky issue set it, or when a
        // sticky issue carried a null state.
        if (mStartState == null) {
            mStartState = mProcessState;
        }
        // Header data is filled before the state UI, so the state handlers and the map work on the
        // new issue.
        setupData();
        updateProcessState();
        if (issue.getImages() != null) {
            mViewPager.setmListPhoto(issue.getImages());
            mIndicator.setViewPager(mViewPager);
        }
    }

    @Override
    protected void initView() {
        // The views and managers are set up before checkIntent starts a load, because the load
        // callbacks use the adapter, the animation helper and the image manager created here.
        setupViewPager();
        setupToolBar();
        setupRecyclerView();
        setupMaps();
        setupOptions();
        // Animates the status text that every state handler sets.
        mRequestAnimUtil = new RequestAnimUtil(mTextStatus);
        mGetImageManager = new GetImageManager(this);
        mGetImageManager.setmOnGetImageListener(this);
        // The pull-down gesture calls onRefresh. The spinner stops in onLoadDone, or at once in
        // onRefresh when there is no id to load.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red, R.color.green, R.color.yellow);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        if (getIntent() != null) {
            checkIntent(getIntent());
        }
    }

    /**
     * Lays the repair options out as chips, up to four per row, with each chip centered inside its
     * row.
     */
    private void setupOptions() {
        mRepairOptionAdapter = new RepairOptionAdapter();
        recyclerViewOptions.setLayoutManager(ChipsLayoutManager.newBuilder(this)
                .setChildGravity(Gravity.TOP)
                .setMaxViewsInRow(4)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.CENTER;
                    }
                })
                .build());
        recyclerViewOptions.setAdapter(mRepairOptionAdapter);
    }

    /**
     * Fills the header from mIssue. A missing category, user, avatar or address skips that field
     * or shows a gray or launcher placeholder instead. Repair options and the map are refreshed at
     * the end.
     */
    private void setupData() {
        if (mIssue != null) {
            if (mIssue.getCategory() != null) {
                tvCategory.setText(String.format(getString(R.string.request_cate_format), mIssue.getCategory().getName()));
            }
            mTitle.setText(String.format(getString(R.string.request_id_format), String.valueOf(mIssue.getId())));
            mTvDesc.setText(mIssue.getDescription() + "");
            mAvatar.setVisibility(View.VISIBLE);
            mAvatar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in));
            if (mIssue.getUser() != null) {
                // The membership name and icon both come from the user, so they are updated
                // together.
                tvCustomerType.setText(mIssue.getUser().getMembership_name());
                tvCustomerType.setCompoundDrawablesWithIntrinsicBounds(mIssue.getUser().getIconMemberShip(), 0, 0, 0);
                if (mIssue.getUser().getAvatar() != null) {
                    ImageUtil.loadImageCircle(getApplicationContext(), mIssue.getUser().getAvatar().getSmall_url(), mAvatar);
                } else {
                    mAvatar.setImageResource(R.color.gray_light);
                }
                mTvName.setText(mIssue.getUser().getFirst_name() + " " + mIssue.getUser().getLast_name());
            } else {
                mAvatar.setImageResource(R.color.gray_light);
            }
            mTvDate.setText(mIssue.getPlannedTime(this) + "");
            if (mIssue.getAddress() != null) {
                mTvAddress.setText(mIssue.getAddress().getFullAddress());
            }
            /*Supporting engineer*/
            if (mIssue.getSuppoter() != null && mIssue.isSupporting()) {
                // The supporter card is shown only when a supporter exists and isSupporting is
                // true; otherwise both the card and its avatar are hidden.
                mSupportLayout.setVisibility(View.VISIBLE);
                mNameSupport.setText(mIssue.getSuppoter().getFullName());
                // The supporter's shared amount is shown through the amount format string, with
                // the price formatted by getPriceVND.
                tvAmountSupport.setText(String.format(getString(R.string.amount_format), StringUtil.getPriceVND(mIssue.getSuppoter().getSharedAmount())));
                if (mIssue.getSuppoter().getAvatar() != null) {
                    ImageUtil.loadImage(this, mIssue.getSuppoter().getAvatar(), avatarSuppotter, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
                } else {
                    avatarSuppotter.setImageResource(R.mipmap.ic_launcher);
                }
                if (mIssue.getSuppoter().getRating() != null) {
                    mRatingSupport.setRating(mIssue.getSuppoter().getRating().getResult());
                    tvCountSupport.setText(String.format(getString(R.string.rate_total_format), mIssue.getSuppoter().getRating().getTotal()));
                }
                // The supporter avatar appears 300 ms later with a zoom-in animation, after the
                // main avatar has started its own animation.
                avatarSuppotter.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        avatarSuppotter.setVisibility(View.VISIBLE);
                        avatarSuppotter.startAnimation(AnimationUtils.loadAnimation(DetailRequestAct.this, R.anim.zoom_in));
                    }
                }, 300);

            } else {
                mSupportLayout.setVisibility(View.GONE);
                avatarSuppotter.setVisibility(View.GONE);
            }
            // The options list is replaced only when the issue has one; a null list keeps what the
            // adapter already shows.
            List<String> options = mIssue.getRepairOptions();
            if (options != null) {
                mRepairOptionAdapter.setmListOptions(options);
            }
            // Runs on every issue load; updateMapData does nothing until the map is ready.
            updateMapData();
        }
    }

    private void updateMapData() {
        // All three must be present: the map from onMapReady, the issue, and an address to place
        // the marker.
        if (mMap != null && mIssue != null && mIssue.getAddress() != null) {
            LatLng latLng = new LatLng(mIssue.getAddress().getLatitude(), mIssue.getAddress().getLongitude());
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .title(mIssue.getAddress().getFullAddress());
            mMap.addMarker(markerOptions);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            // The camera is moved to the address first and then animated to zoom level 12.
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(latLng.latitude, latLng.longitude), 12.0f));
            mMap.setMinZoomPreference(20.0f);
            // Gestures are off, so the map works as a fixed preview. A tap opens an external maps
            // app at the tapped coordinates.
            mMap.getUiSettings().setAllGesturesEnabled(false);
            mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    MapsUtil.openGoogleMapsApp(DetailRequestAct.this, latLng.latitude, latLng.longitude);
                }
            });
        }
    }

    private void setupToolBar() {
        // The scroll view reports to onScrollChanged, which fades the toolbar using mPagerHeight
        // read on the next line.
        mScrollView.setScrollViewCallbacks(this);
        mPagerHeight = getResources().getDimensionPixelOffset(R.dimen.pager_height);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This transition name matches the one passed to makeSceneTransitionAnimation in
            // onUserClick, so the avatar is the shared element when the user profile opens.
            mAvatar.setTransitionName(getString(R.string.trans_avatar_engineer));
        }
    }

    private void setupViewPager() {
        // Both photo views get the same root layout. onBackPressed asks each of them for
        // needCollapse before it lets the activity close.
        mViewPager.setView((ViewGroup) findViewById(R.id.main_layout));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mViewPager.setTransitionName(getString(R.string.trans_pager));
        }
    }

    private void setupRecyclerView() {
        mRecyclerViewPhotos.setView((ViewGroup) findViewById(R.id.main_layout));
        mRecyclerViewPhotos.setmItemPhotoCaptureListener(new ItemPhotoCaptureListener() {
            @Override
            public void onAddNew() {
                // The add tile starts a capture; the chosen path comes back through onPhotoSelect.
                mGetImageManager.onCapturePhoto();
            }

            @Override
            public void onPhotoClick(String photo) {
            }
        });
        // A horizontal strip of photos.
        mRecyclerViewPhotos.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Shows the completion photos when the issue has at least one and hides the strip otherwise.
     * With a null mIssue it leaves the strip as it is.
     */
    private void setImagesCompleted() {
        if (mIssue != null) {
            if (mIssue.getComplete_images() != null && mIssue.getComplete_images().size() > 0) {
                mRecyclerViewPhotos.setVisibility(View.VISIBLE);
                mRecyclerViewPhotos.setmListPhoto(mIssue.getComplete_images());
            } else {
                mRecyclerViewPhotos.setVisibility(View.GONE);
            }
        }
    }

    private void setupMaps() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Loads the map asynchronously; the result arrives in onMapReady.
        mapFragment.getMapAsync(this);
    }

    @OnClick(R.id.btn_report)
    public void onReportPrice() {
        if (mIssue != null) {
            Intent intent = new Intent(this, ListQuotationsAct.class);
            // The quotations list gets the issue id as a String, while most other screens here get
            // it as an int.
            intent.putExtra("issue_id", String.valueOf(mIssue.getId()));
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_history)
    public void onHistory() {
        if (mIssue == null) {
            return;
        }
        Intent intent = new Intent(this, HistoryRequestAct.class);
        if (mIssue != null && mIssue.getUser() != null && mIssue.getUser().getAvatar() != null) {
            intent.putExtra("avatar", mIssue.getUser().getAvatar().getSmall_url());
        }
        // The small avatar URL is passed only when the user and the avatar exist; the issue id is
        // always passed as a String.
        intent.putExtra("issue_id", String.valueOf(mIssue.getId()));
        startActivity(intent);
    }

    @OnClick(R.id.btn_chat)
    public void onGoChat() {
        // The assigned supporter opens a chat with the main engineer, with no_request set when the
        // support request is no longer valid. Everyone else goes to the supporter-invite flow.
        if (mIssue != null) {
            if (isSupporter()) {
                Intent intent = new Intent(this, ChatSupporterAvt.class);
                intent.putExtra("target_id", mIssue.getEngineer_id());
                intent.putExtra("issue_id", mIssue.getId());
                intent.putExtra("no_request", !mIssue.supportRequestValid());
                startActivity(intent);
            } else {
                inviteSupporter();
            }
        }
    }

    private void inviteSupporter() {
        if (mIssue != null) {
            // The conversation list from the presenter, or null, is posted sticky before the
            // supporter list screen starts, so that screen can pick it up. The list is loaded at
            // the end of updateProcessState whenever the chat button is visible.
            if (getPresenter().getListConversations() != null) {
                EventBus.getDefault().postSticky(new GetListConverstationEvent(getPresenter().getListConversations()));
            } else {
                EventBus.getDefault().postSticky(new GetListConverstationEvent(null));
            }
            Intent intent = new Intent(this, ListSupporterIssueAct.class);
            intent.putExtra("issue_id", mIssue.getId());
            // had_supporter is true when a supporter is already set or the support request is no
            // longer valid.
            intent.putExtra("had_supporter", mIssue.getSuppoter() != null || !mIssue.supportRequestValid());
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.tv_name)
    public void onViewUser() {

    }

    @OnClick(R.id.supporter_layout)
    public void onViewSupporter() {
        // Opens the supporter's profile with the supporter avatar as the shared element.
        if (mIssue != null && mIssue.getSuppoter() != null) {
            Intent intent = new Intent(this, MechanicProfileActivity.class);
            intent.putExtra("avatar", mIssue.getSuppoter().getAvatar());
            intent.putExtra("engineer_id", mIssue.getSuppoter().getId());
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(this, avatarSuppotter, getString(R.string.trans_avatar));
            ActivityUtil.startActivity(this, intent, options);
        }
    }

    @OnClick(R.id.btn_status_right)
    public void onStatusRightClick() {
        // The branches match the right-button labels that updateProcessState sets for each state.
        // A state with no case here, such as MAINTAIN or DENIED, makes the tap do nothing.
        switch (mProcessState) {
            case NOT_REGIST: //Chua dang ky thoi gian
                if (mTimePickerDialog != null && mTimePickerDialog.isVisible()) {
                    mTimePickerDialog.dismiss();
                }
                // Any picker still showing is dismissed, and a new one is made for each tap.
                mTimePickerDialog = new TimerPickerDialog();
                /*Set default time*/
                Date planned = new Date(mIssue.getPlanned_at() * 1000L);
                // planned_at is in seconds and is multiplied by 1000L to get milliseconds. For
                // example, 1,700,000,000 becomes 1,700,000,000,000, and the long literal keeps
                // that product in long arithmetic. The picker starts at the planned time, with its
                // maximum taken from IssueService.
                mTimePickerDialog.setmCurrentDate(planned);
                mTimePickerDialog.setmMax(IssueService.getMaxDate(planned), planned);
                mTimePickerDialog.setmOnDateTimePickerListener(this);
                mTimePickerDialog.show(getSupportFragmentManager(), "datetime");
                break;
            case WAITING_CUSTOM: //Cho chap nhan lich hen
                // Confirming the cancellation calls the presenter; on success
                // onCancelRegistTimeSuccess closes the screen.
                showConfirmDialog(null, getString(R.string.cancel_regist_time_work_confirm),
                        getString(R.string.ok), getString(R.string.cancel),
                        new BaseDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                getPresenter().cancelRegistTimeToWork(String.valueOf(mIssue.getId()));
                            }
                        }, new BaseDialog.OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick() {

                            }
                        });
                break;
            case CHECKIN://Xac nhan den
                // Once the worker confirms arrival, getCurrentLocation sends the check-in with
                // coordinates, right away or after a location fix.
                showConfirmDialog(getString(R.string.title_checkin), getString(R.string.mess_checkin),
                        getString(R.string.came), getString(R.string.not_come), new BaseDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                scrollToStatusView();
                                getCurrentLocation();
                            }
                        }, new BaseDialog.OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick() {

                            }
                        });
                break;
            case CREATE_REPORT:
                if (mIssue != null) {
                    // The issue's default prices are posted sticky for the editor screen before it
                    // starts.
                    EventBus.getDefault().postSticky(mIssue.getDefaultPrices());
                    // After a denial, the editor also gets the id of the quotation that needs
                    // confirmation. Both paths start the editor for a result, so RESULT_OK comes
                    // back to onActivityResult and reloads the issue.
                    if (mIssue.quotationIsDenied()) { //Neu bao gia bi tu choi
                        Intent intent = new Intent(this, EditQuotationAvt.class);
                        intent.putExtra("action_type", EditActionType.CREATE_NEW);
                        intent.putExtra("issue_id", mIssue.getId());
                        intent.putExtra("quotation_id", mIssue.getRequire_confirm_quotation_id());
                        startActivityForResult(intent, OPEN_TAKE_ITEMS);
                    } else {
                        Intent intent = new Intent(this, EditQuotationAvt.class);
                        intent.putExtra("action_type", EditActionType.CREATE_NEW);
                        intent.putExtra("issue_id", mIssue.getId());
                        startActivityForResult(intent, OPEN_TAKE_ITEMS);
                    }
                }
                break;
            case ACCEPTED_QUOTATION: //Bao gia duoc chap nhan
                // checkIsSupporterClick returns true when a supporter with a pending invite
                // tapped; the invite dialog is then shown instead of the state action.
                if (!checkIsSupporterClick()) {
                    // The order of checks sets the priority: the prepayment comes first, then
                    // items to buy, then orders that have arrived.
                    if (mIssue.needBuyItems() && !mIssue.needReceivePrepayAmount()) {
                        showConfirmReceiveOrders();
                    } else {
                        scrollToStatusView();
                        if (mIssue.needReceivePrepayAmount()) {
                            showConfirmRecivePrepayAmount();
                        } else if (mIssue != null && mListOrders != null) {
                            showConfirmReceiveOrders();
                        }
                    }
                }
                break;
            case BUY_MATERIALS: //DANG LAY HANG
                if (!checkIsSupporterClick()) {
                    scrollToStatusView();
                    // The orders dialog opens only when at least one order exists.
                    if (mListOrders != null && !mListOrders.isEmpty()) {
                        showConfirmReceiveOrders();
                    }
                }
                break;
            case WORKING: //DANG LAM
                if (!checkIsSupporterClick()) {
                    // The prepayment comes before items, and items come before photos. The photo
                    // capture taps feed onPhotoSelect, which moves the state to DONE_WORK locally.
                    if (mIssue.needReceivePrepayAmount()) {
                        showConfirmRecivePrepayAmount();
                    } else if (mIssue.needBuyItems()) {
                        if (mListOrders != null && !mListOrders.isEmpty()) {
                            showConfirmReceiveOrders();
                        }
                    } else if (mIssue.isNoAction() || mIssue.quotationIsDenied()) {
                        scrollToStatusView();
                        mGetImageManager.onCapturePhoto();
                    }
                }
                break;
            case DONE_WORK: //Nut gui khach hang
                if (!checkIsSupporterClick()) {
                    // Items still to receive block completion. Otherwise, after confirmation, the
                    // captured files in the photo strip are uploaded, and onUploadCompleteSuccess
                    // reloads.
                    if (mIssue.needBuyItems()) {
                        if (mListOrders != null && !mListOrders.isEmpty()) {
                            showConfirmReceiveOrders();
                        }
                    } else {
                        showConfirmDialog("", getString(R.string.confirm_complete_issue),
                                getString(R.string.ok), getString(R.string.no), new BaseDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        getPresenter().uploadImageComplete(mRecyclerViewPhotos.getmListFile(), String.valueOf(mIssue.getId()));
                                    }
                                }, new BaseDialog.OnNegativeClickListener() {
                                    @Override
                                    public void onNegativeClick() {

                                    }
                                });
                    }
                }
                break;
            case FINISH: //Ban da thu tien mat
                // The final cash amount is confirmed while unpaid. Once paid, the same button
                // opens the rating dialog, and a successful rating closes the screen.
                if (!mIssue.isPaid()) { //Chua nhan tien ->Nhan tien mat
                    showConfirmDialog("", getString(R.string.confirm_receive_cash_final),
                            getString(R.string.ok), getString(R.string.no), new BaseDialog.OnPositiveClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    getPresenter().receiveCash(String.valueOf(mIssue.getId()),
                                            mIssue.getRequire_pay_amount());
                                }
                            }, new BaseDialog.OnNegativeClickListener() {
                                @Override
                                public void onNegativeClick() {

                                }
                            });
                } else {
                    RatingDialog ratingDialog = RatingDialog.newInstance(new RatingDialog.OnRatingUserListener() {
                        @Override
                        public void onRating(int rate, String comment) {
                            getPresenter().rateCustomer(mIssue.getUser().getId(), mIssue.getId(), rate, comment);
                        }
                    });
                    ratingDialog.show(getSupportFragmentManager(), ratingDialog.getClass().getSimpleName());
                }
                break;
        }

    }

    /**
     * Confirms receipt of the prepayment, sending the prepay amount rather than the required final
     * amount.
     */
    private void showConfirmRecivePrepayAmount() {
        showConfirmDialog("", getString(R.string.confirm_receive_cash_before),
                getString(R.string.ok), getString(R.string.no), new BaseDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        getPresenter().receiveCash(String.valueOf(mIssue.getId()), mIssue.getPrepay_amount());
                    }
                }, new BaseDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick() {

                    }
                });
    }

    /**
     * Shows the accept/deny invite dialog when the current user is the supporter and an invite is
     * pending, and tells the caller to skip its own action.
     */
    private boolean checkIsSupporterClick() {
        if (isSupporter() && mIssue.hasSupportInvite()) {
            showAcceptSupportDialog();
            return true;
        }
        return false;
    }

    /**
     * Confirming sends the issue id and the current mListOrders to the presenter;
     * onConfirmReceiveOrderSuccess then reloads.
     */
    private void showConfirmReceiveOrders() {
        showConfirmDialog("", getString(R.string.confirm_receive_orders),
                getString(R.string.ok), getString(R.string.no), new BaseDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        getPresenter().confirmReceiverOrder(mIssue.getId(), mListOrders);
                    }
                }, new BaseDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick() {

                    }
                });
    }

    private void getCurrentLocation() {
        // The check-in goes ahead when either fine or coarse location is granted; it is blocked
        // only when both are missing.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                // When a rationale is due, the dialog sends the user to this app's settings page
                // instead of asking for the permission again.
                showConfirmDialog("", getString(R.string.mess_permission_location),
                        getString(R.string.ok), getString(R.string.cancel), new BaseDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick() {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, SETTINGS_LOCATION);
                            }
                        }, new BaseDialog.OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick() {

                            }
                        });
            } else {
                // Both permissions are requested together; the answer arrives in
                // onRequestPermissionsResult with PERMISSION_LOCATION.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_LOCATION);
            }
        } else {
            // The last known location is used when there is one, and check-in happens at once.
            // When there is none, the settings check is run, and check-in then waits for
            // onLocationChanged once the settings are satisfied, at once or after
            // REQUEST_CHECK_SETTINGS returns OK.
            Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            // No cached fix is available, so the settings check is run to get a fresh one.
            if (location == null) {
                checkLocationEnable();
            } else {
                // Updates are removed before the check-in is sent, so that a pending
                // onLocationChanged does not send a second check-in.
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
                getPresenter().onCheckIn(String.valueOf(mIssue.getId()),
                        location.getLatitude(), location.getLongitude());
            }
        }

    }

    private void checkLocationEnable() {
        // Checks the device settings against mLocationRequest before updates are requested.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                // SUCCESS starts updates, which later reach onLocationChanged. RESOLUTION_REQUIRED
                // shows the system dialog, whose result reaches onActivityResult.
                // SETTINGS_CHANGE_UNAVAILABLE is only logged, so the check-in does not proceed.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i(TAG, "All location settings are satisfied.");
                        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, DetailRequestAct.this);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to " +
                                "upgrade location settings ");
                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(DetailRequestAct.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i(TAG, "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i(TAG, "Location settings are inadequate, and cannot be " +
                                "fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }


    @OnClick(R.id.btn_status_left)
    public void onStatusLeftClick() {
        // For the three quotation-stage states the left button opens the editor in UPDATE mode for
        // the current quotation. It is started without a result code, so this screen reloads only
        // through other triggers. In DONE_WORK the left button just reloads.
        switch (mProcessState) {
            case ACCEPTED_QUOTATION:
            case BUY_MATERIALS:
            case WORKING:
                // The prepayment flag and the default prices are posted sticky before the editor
                // starts, so it can read them.
                EventBus.getDefault().postSticky(new PaidAmountEvent(mIssue.needReceivePrepayAmount()));
                EventBus.getDefault().postSticky(mIssue.getDefaultPrices());
                Intent intent = new Intent(this, EditQuotationAvt.class);
                intent.putExtra("action_type", EditActionType.UPDATE);
                intent.putExtra("issue_id", mIssue.getId());
                intent.putExtra("quotation_id", mIssue.getPrice_quotation_id());
                startActivity(intent);
                break;
            case DONE_WORK:
                onRefresh();
                break;
        }
    }

    @OnClick(R.id.btn_need_worker)
    public void onNeedOtherWorker() {
        inviteSupporter();
    }

    @OnClick(R.id.text_address)
    public void onAddressTextClick() {
        // Opens an external maps app at the stored coordinates, doing nothing when there is no
        // address.
        if (mIssue != null && mIssue.getAddress() != null) {
            MapsUtil.openGoogleMapsApp(this, mIssue.getAddress().getLatitude(), mIssue.getAddress().getLongitude());
        }
    }

    @OnClick({R.id.avatar, R.id.tv_name})
    public void onUserClick() {
        // Opens the customer profile with the header avatar as the shared element; the transition
        // name matches the one set in setupToolBar.
        if (mIssue != null && mIssue.getUser() != null) {
            Intent intent = new Intent(this, UserProfileAvt.class);
            intent.putExtra("user_id", mIssue.getUser().getId());
            intent.putExtra("avatar", mIssue.getUser().getAvatarUrl());
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(this, mAvatar, getString(R.string.trans_avatar_engineer));
            ActivityUtil.startActivity(this, intent, options);
        }
    }

    private boolean isSupporter() {
        // Compares the signed-in user's id with the supporter's id. It is false when the issue,
        // the supporter or the stored login user is missing.
        return mIssue != null && mIssue.getSuppoter() != null
                && PrefUtil.getLoginUser(this) != null
                && PrefUtil.getLoginUser(this).getId() == mIssue.getSuppoter().getId();
    }

    final void showAcceptSupportDialog() {
        try {
            // Shows the operation amount and the supporter's shared amount. Any exception thrown
            // while showing the dialog is printed and not passed on.
            AcceptSupporterDialog.show(getSupportFragmentManager(), mIssue.getOperation_amount(), mIssue.getSuppoter().getSharedAmount(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-renders the status area in fixed steps: close any open dialog, show or hide the progress
     * parts, hide the photo strip, handle the two terminal cases for non-supporters, reset the
     * optional widgets, run the state handler, apply the supporter overrides, and finally load
     * conversations when the chat button is visible.
     */
    private void updateProcessState() {
        dissmissDialog();
        if (mProcessState == RequestState.NOT_REGIST) {
            mProcessText.setVisibility(View.GONE);
            mIconStatus.setVisibility(View.GONE);
            mProcessSeekBar.setVisibility(View.GONE);
        } else {
            mProcessText.setVisibility(View.VISIBLE);
            mIconStatus.setVisibility(View.VISIBLE);
            mProcessSeekBar.setVisibility(View.VISIBLE);
        }
        // The photo strip starts hidden on every render; DONE_WORK and the states that call
        // setImagesCompleted turn it back on.
        mRecyclerViewPhotos.setVisibility(View.GONE);
        // For the main worker, a quotation-timeout cancellation or a customer's denial ends the
        // render early. The reset, the state handler and the supporter steps below are then
        // skipped.
        if (!isSupporter()) {
            if (mIssue.isCanceledCauseRejected()) {
                mProcessText.check(R.id.text_2);
                mBtnStatusLeft.setVisibility(View.GONE);
                RequestAnimUtil.runSeekBarStatus(mProcessSeekBar, mProcessState, mIconStatus,
                        R.drawable.status_lap_bao_gia);
                mBtnStatusRight.setVisibility(View.GONE);
                mRequestAnimUtil.setTextAnim(getString(R.string.overtime_create_quotation));
                mProcessSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_canceled));
                return;
            } else if (mIssue.isDeniedByUser()) {
                mProcessText.check(R.id.text_1);
                mBtnStatusLeft.setVisibility(View.GONE);
                mBtnStatusRight.setVisibility(View.GONE);
                mProcessSeekBar.setProgress(150);
                mRequestAnimUtil.setTextAnim(getString(R.string.user_not_choose_you));
                mProcessSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_canceled));
                return;
            }
        }
        // These widgets are reset on every render so that a state that showed them does not leave
        // them visible after a change; each handler turns on what it needs.
        benefitLayout.setVisibility(View.GONE);
        totalLayout.setVisibility(View.GONE);
        viewGradient.setVisibility(View.GONE);
        mTextStatus.setOnClickListener(null);
        btnChat.setVisibility(View.GONE);
        mBtnNeedWorker.setVisibility(View.GONE);
        mTextStatus.setOnClickListener(null);
        switch (mProcessState) {
            case NOT_REGIST: //Chua dang ky thoi gian
                onNotRegistered();
                break;
            case WAITING_CUSTOM: // Cho khach hang xac nhan
                onWaitingCustomer();
                break;
            case CHECKIN: //Xac nhan den
                onCheckin();
                break;
            case CREATE_REPORT: //Dang lap bao gia
                onCreateReport();
                break;
            case ACCEPTED_QUOTATION: //Bao gia duoc chap nhan
                onQuotationAccepted();
                break;
            case BUY_MATERIALS: //Dang lay hang
                onBuyMaterials();
                break;
            case WORKING: //DANG THI CONG
                onWorking();
                break;
            case DONE_WORK: //DA THI CONG XONG
                onDoneWork();
                break;
            case FINISH:  //DA HOAN THANH
                onFinish();
                break;
            case SENT_REPORT_WAIT_CUSTOMER_ACCEPT: //Da gui bao gia, cho xac nhan
                onSentQuotationWaitAccept();
                break;
            case DONE_WAIT_ACCEPT: //Ban da gui khach, cho khach xac nhan
                onDoneWaitAccept();
                break;
            case MAINTAIN: //Dang bao hanh
                onMaintain();
                break;
            case REJECT:
                /*Tu choi ban giao viec*/
                onRejected();
                break;
            case DENIED:
                /*Bi khach hang khong chon*/
                onDenied();
                break;
        }

        // After the state handler runs, an assigned supporter always shows the chat button and
        // hides the need-worker button, whatever the handler set.
        if (mIssue.getSuppoter() != null) {
            mBtnNeedWorker.setVisibility(View.GONE);
            btnChat.setVisibility(View.VISIBLE);
        }

        // The supporter's view replaces the worker's buttons. The right button is shown only for a
        // valid pending invite, labelled view detail. In states whose right-click case calls
        // checkIsSupporterClick, that tap opens the accept dialog.
        if (isSupporter()) {
            btnChat.setVisibility(View.VISIBLE);
            if (mIssue.hasSupportInvite()) {
                if (mIssue.supportRequestValid()) {
                    mRequestAnimUtil.setTextAnimHtml(getString(R.string.has_supporter_invite), new AnimationListener() {
                        @Override
                        public void onEndAnim() {
                            mTextStatus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showAcceptSupportDialog();
                                }
                            });
                        }
                    });
                    mBtnStatusLeft.setVisibility(View.GONE);
                    mBtnStatusRight.setVisibility(View.VISIBLE);
                    mIconRight.setImageResource(0);
                    mTextBtnRight.setText(R.string.view_detail);
                } else {
                    mRequestAnimUtil.setTextAnim(getString(R.string.main_engineer_done_issue));
                    mBtnStatusLeft.setVisibility(View.GONE);
                    mBtnStatusRight.setVisibility(View.GONE);
                }
            } else {
                mBtnStatusLeft.setVisibility(View.GONE);
                mBtnStatusRight.setVisibility(View.GONE);
            }
            // History and quotation report are enabled for the supporter only while an invite is
            // pending or support is active.
            if (mIssue.hasSupportInvite() || mIssue.isSupporting()) {
                mBtnHistory.setEnabled(true);
                mBtnReport.setEnabled(true);
            } else {
                mBtnHistory.setEnabled(false);
                mBtnReport.setEnabled(false);
            }
        }
        // The conversation list feeds the sticky event posted in inviteSupporter, so it is fetched
        // only when the chat button ended up visible.
        if (btnChat.getVisibility() == View.VISIBLE) {
            getPresenter().getListConversationsData(mIssue.getId());
        }
    }

    /*Xac nhan dang ky di lam*/
    private void onNotRegistered() {
        // The progress value of 150 is the same fixed value used for the waiting-customer and
        // denied-by-user screens. The right button opens the date-time picker.
        mProcessText.check(R.id.text_1);
        mProcessSeekBar.setProgress(150);
        mBtnStatusRight.setVisibility(View.VISIBLE);
        mTextBtnRight.setText(getString(R.string.regist_time_work));
        mRequestAnimUtil.setTextAnim(getString(R.string.hint_choose_time));
        mBtnStatusLeft.setVisibility(View.GONE);
    }

    private void onWaitingCustomer() {
        mProcessText.check(R.id.text_1);
        // The right button now cancels the registered time; its icon is cleared, and the process
        // text fades in.
        mProcessSeekBar.setProgress(150);
        mTextBtnRight.setText(getString(R.string.cancel_regist_time_work));
        mBtnStatusLeft.setVisibility(View.GONE);
        mBtnStatusRight.setVisibility(View.VISIBLE);
        mIconRight.setImageResource(0);
        mIconStatus.setVisibility(View.VISIBLE);
        mProcessSeekBar.setVisibility(View.VISIBLE);
        RequestAnimUtil.visibleViewFade(this, mProcessText);
        mRequestAnimUtil.setTextAnim(getString(R.string.hint_regist_done_wait_customer));
    }

    private void onCheckin() {
        mProcessText.check(R.id.text_2);
        // Progress is reset to 0 before runSeekBarStatus animates the bar for this state.
        mProcessSeekBar.setProgress(0);
        RequestAnimUtil.runSeekBarStatus(mProcessSeekBar, mProcessState, mIconStatus, R.drawable.status_lap_bao_gia);
        mRequestAnimUtil.setTextAnim(getString(R.string.hint_come_customer_home));
        mIconRight.setImageResource(R.drawable.siri_check_in);
        mTextBtnRight.setText(getString(R.string.checkin));
        mBtnStatusLeft.setVisibility(View.GONE);
        mBtnStatusRight.setVisibility(View.VISIBLE);
        // The right button opens the arrival confirmation in onStatusRightClick.
        mBtnStatusRight.setVisibility(View.VISIBLE);
    }

    private void onCreateReport() {
        mProcessText.check(R.id.text_2);
        mBtnStatusLeft.setVisibility(View.GONE);
        // Cancelled-by-timeout hides the create button and marks the bar with the cancelled
        // drawable.
        RequestAnimUtil.runSeekBarStatus(mProcessSeekBar, mProcessState, mIconStatus, R.drawable.status_lap_bao_gia);
        if (mIssue.isCanceledCauseRejected()) {
            mBtnStatusRight.setVisibility(View.GONE);
            mRequestAnimUtil.setTextAnim(getString(R.string.overtime_create_quotation));
            mProcessSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_canceled));
        } else {
            // Once the number of created quotations reaches the limit stored in preferences, the
            // create button stays hidden, also when the hint animations below end.
            final boolean canCreate = mIssue.getCreated_quotation_times() < PrefUtil.getCreateQuotationTime(this);
            // For example, with a stored limit of 3, an issue with 2 created quotations shows the
            // create button, while one with 3 hides it.
            if (!canCreate) {
                mBtnStatusRight.setVisibility(View.GONE);
            } else {
                mBtnStatusRight.setVisibility(View.VISIBLE);
                mIconRight.setImageResource(R.drawable.siri_baogia);
                mTextBtnRight.setText(getString(R.string.create_price_report));
            }
            // After a denial, the hint includes the id of the quotation that needs confirmation.
            // In both branches the button becomes visible again when the animation ends, unless
            // the limit is reached.
            if (mIssue.quotationIsDenied()) {
                mTextBtnRight.setText(getString(R.string.create_price_report));
                mRequestAnimUtil.setTextAnimHtml(String.format(getString(R.string.quotation_denied_please_create_another),
                        mIssue.getRequire_confirm_quotation_id()), new AnimationListener() {
                    @Override
                    public void onEndAnim() {
                        if (canCreate) mBtnStatusRight.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                mRequestAnimUtil.setTextAnim(getString(R.string.hint_check_and_create_report), new AnimationListener() {
                    @Override
                    public void onEndAnim() {
                        if (canCreate) mBtnStatusRight.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    private void onSentQuotationWaitAccept() {
        mProcessText.check(R.id.text_2);
        // After the quotation is sent, both buttons are hidden while the customer decides.
        RequestAnimUtil.runSeekBarStatus(mProcessSeekBar, mProcessState, mIconStatus, R.drawable.status_lap_bao_gia);
        mBtnStatusRight.setVisibility(View.GONE);
        mBtnStatusLeft.setVisibility(View.GONE);
        mRequestAnimUtil.setTextAnim(getString(R.string.hint_sent_report));
    }

    private void onQuotationAccepted() {
        // Chat and need-worker are shown first; a pending new quotation hides them again below.
        mBtnNeedWorker.setVisibility(View.VISIBLE);
        btnChat.setVisibility(View.VISIBLE);
        mProcessText.check(R.id.text_3);
        RequestAnimUtil.runSeekBarStatus(mProcessSeekBar, mProcessState, mIconStatus, R.drawable.status_mua_vat_tu);
        // A due prepayment takes over the status area and buttons, and the rest of this handler is
        // skipped.
        if (!checkNeedReceivePrepayAmount()) {
            if (mIssue.hasNewQuotationNeedConfirm()) {//Neu co bao gia moi chua xac nhan
                mBtnStatusRight.setVisibility(View.GONE);
                mBtnStatusLeft.setVisibility(View.GONE);
                mBtnNeedWorker.setVisibility(View.GONE);
                btnChat.setVisibility(View.GONE);
                mRequestAnimUtil.setTextAnim(getString(R.string.hint_sent_report));
            } else if (mIssue.waitingDistributor()) {
                mRequestAnimUtil.setTextAnim(getString(R.string.hint_accepted_report_find_distributor));
                mBtnStatusLeft.setVisibility(View.GONE);
                mIconRight.setImageResource(0);
                mBtnStatusRight.setVisibility(View.GONE);
            } else {
                if (mListOrders != null && !mListOrders.isEmpty()) {
                    // When orders exist, the status text becomes tappable after its animation and
                    // opens the distributor detail, while the right button confirms the pickup.
                    mRequestAnimUtil.setTextAnimHtml(getString(R.string.has_distributors), new AnimationListener() {
                        @Override
                        public void onEndAnim() {
                            mTextStatus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onViewDistributorDetail();
                                }
                            });
                        }
                    });
                    mBtnStatusRight.setVisibility(View.VISIBLE);
                    mIconRight.setImageResource(0);
                    mTextBtnRight.setText(getString(R.string.xac_nhan_lay_hang));
                    mBtnStatusRight.setVisibility(View.VISIBLE);
                    mBtnStatusLeft.setVisibility(View.GONE);
                } else {
                    mRequestAnimUtil.setTextAnim(getString(R.string.hint_accepted_report_find_distributor));
                    mBtnStatusLeft.setVisibility(View.GONE);
                    mIconRight.setImageResource(0);
                    mBtnStatusRight.setVisibility(View.GONE);
                }
            }
        }
    }

    private boolean checkNeedReceivePrepayAmount() {
        // Sets the prepayment hint and the confirm button as a side effect, and returns true so
        // the caller skips its own button setup.
        if (mIssue.needReceivePrepayAmount()) {
            mRequestAnimUtil.setTextAnimHtml(getString(R.string.hint_accepted_report_receive_cash,
                    StringUtil.getPriceVND(mIssue.getPrepay_amount())), null);
            mBtnStatusRight.setVisibility(View.VISIBLE);
            mIconRight.setImageResource(0);
            mTextBtnRight.setText(getString(R.string.confirm_receive_prepay));
            mBtnStatusRight.setVisibility(View.VISIBLE);
            mBtnStatusLeft.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private void onBuyMaterials() {
        mProcessText.check(R.id.text_3);
        btnChat.setVisibility(View.VISIBLE);
        mBtnNeedWorker.setVisibility(View.VISIBLE);
        RequestAnimUtil.runSeekBarStatus(mProcessSeekBar, mProcessState, mIconStatus, R.drawable.status_mua_vat_tu);
        // Items to buy take priority. The pickup button appears only when orders have arrived;
        // otherwise a waiting hint is shown with no action.
        if (mIssue.needBuyItems()) {
            mBtnStatusLeft.setVisibility(View.GONE);
            if (mListOrders != null && !mListOrders.isEmpty()) {
                mIconRight.setImageResource(R.drawable.siri_lay_hang);
                mTextBtnRight.setText(getString(R.string.xac_nhan_lay_hang));
                mBtnStatusRight.setVisibility(View.VISIBLE);
                mRequestAnimUtil.setTextAnimHtml(getString(R.string.has_distributors), new AnimationListener() {
                    @Override
                    public void onEndAnim() {
                        mTextStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onViewDistributorDetail();
                            }
                        });
                    }
                });
            } else {
                mRequestAnimUtil.setTextAnim(getString(R.string.hint_accepted_report_find_distributor));
                mIconRight.setImageResource(0);
                mBtnStatusRight.setVisibility(View.GONE);
            }
        } else if (mIssue.hasNewQuotationNeedConfirm()) {
            mBtnStatusRight.setVisibility(View.GONE);
            mBtnStatusLeft.setVisibility(View.GONE);
            mTextAddressNCC.setVisibility(View.GONE);
            mRequestAnimUtil.setTextAnim(getString(R.string.hint_sent_report));
        } else {
            if (mIssue.quotationIsDenied()) {
                // A denied quotation offers an edit button only while the update count is below
                // the stored limit.
                checkOverUpdateTimes();
                mRequestAnimUtil.setTextAnim(getString(R.string.hint_denined_quotation));
                mBtnStatusRight.setVisibility(View.GONE);
            } else {
                mIconRight.setImageResource(R.drawable.siri_lay_hang);
                mTextBtnRight.setText(getString(R.string.xac_nhan_lay_hang));
                mBtnStatusRight.setVisibility(View.VISIBLE);
                mBtnStatusLeft.setVisibility(View.GONE);
                if (mListOrders != null && !mListOrders.isEmpty()) {
                    mRequestAnimUtil.setTextAnimHtml(getString(R.string.has_distributors), new AnimationListener() {
                        @Override
                        public void onEndAnim() {
                            mTextStatus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onViewDistributorDetail();
                                }
                            });
                        }
                    });
                } else {
                    mRequestAnimUtil.setTextAnim(getString(R.string.hint_accepted_report_find_distributor));
                    mIconRight.setImageResource(0);
                    mTextAddressNCC.setVisibility(View.GONE);
                    mBtnStatusRight.setVisibility(View.GONE);
                    mBtnStatusLeft.setVisibility(View.GONE);
                }
            }
        }
    }

    private void onWorking() {
        mBtnNeedWorker.setVisibility(View.VISIBLE);
        btnChat.setVisibility(View.VISIBLE);
        mProcessText.check(R.id.text_4);
        RequestAnimUtil.runSeekBarStatus(mProcessSeekBar, mProcessState, mIconStatus, R.drawable.status_thi_cong);
        // Prepayment first, then items, then a pending quotation, then a denied quotation; only
        // the last branch leads to the normal photo capture.
        if (!checkNeedReceivePrepayAmount()) {
            if (mIssue.needBuyItems()) {
                mBtnStatusLeft.setVisibility(View.GONE);
                if (mListOrders != null && !mListOrders.isEmpty()) {
                    mIconRight.setImageResource(R.drawable.siri_lay_hang);
                    mBtnStatusRight.setVisibility(View.VISIBLE);
                    mTextBtnRight.setText(getString(R.string.xac_nhan_lay_hang));
                    mRequestAnimUtil.setTextAnimHtml(getString(R.string.has_distributors), new AnimationListener() {
                        @Override
                        public void onEndAnim() {
                            mTextStatus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onViewDistributorDetail();
                                }
                            });
                        }
                    });
                } else {
                    mBtnStatusRight.setVisibility(View.GONE);
                    mRequestAnimUtil.setTextAnim(getString(R.string.hint_accepted_report_find_distributor));
                }
            } else if (mIssue.hasNewQuotationNeedConfirm()) {//Neu co bao gia moi chua xac nhan
                mBtnStatusRight.setVisibility(View.GONE);
                mBtnStatusLeft.setVisibility(View.GONE);
                mRequestAnimUtil.setTextAnim(getString(R.string.hint_sent_report));
                mTextAddressNCC.setVisibility(View.GONE);
            } else if (mIssue.quotationIsDenied()) {
                mIconRight.setImageResource(R.drawable.siri_chup_anh);
                mTextBtnRight.setText(getString(R.string.capture_photo));
                mBtnStatusRight.setVisibility(View.VISIBLE);
                // For example, with a stored update limit of 2, an issue updated 2 times gets the
                // max-updates hint and no edit button, while one updated once shows the edit
                // button on the left.
                if (mIssue.getUpdated_quotation_times() >= PrefUtil.getUpdateQuotationTime(this)) {
                    mBtnStatusLeft.setVisibility(View.GONE);
                    mRequestAnimUtil.setTextAnimHtml(String.format(getString(R.string.at_working_max_update_quotation_denied),
                            mIssue.getRequire_confirm_quotation_id()), null);
                } else {
                    mRequestAnimUtil.setTextAnimHtml(String.format(getString(R.string.quotation_denied_please_create_another),
                            mIssue.getRequire_confirm_quotation_id()), null);
                    mTextBtnLeft.setText(getString(R.string.edit_quotation));
                    mIconLeft.setImageResource(R.drawable.siri_baogia);
                    mBtnStatusLeft.setVisibility(View.VISIBLE);
                }
            } else {
                // Still waiting for a distributor, so there is no action; otherwise the right
                // button captures the completion photos.
                if (mIssue.waitingDistributor()) {
                    mProcessText.check(R.id.text_4);
                    mRequestAnimUtil.setTextAnim(getString(R.string.hint_accepted_report_find_distributor));
                    mBtnStatusLeft.setVisibility(View.GONE);
                    mIconRight.setImageResource(0);
                    mBtnStatusRight.setVisibility(View.GONE);
                    mTextAddressNCC.setVisibility(View.GONE);
                } else {
                    checkOverUpdateTimes();
                    mIconRight.setImageResource(R.drawable.siri_chup_anh);
                    mTextBtnRight.setText(getString(R.string.capture_photo));
                    mBtnStatusRight.setVisibility(View.VISIBLE);
                    mTextAddressNCC.setVisibility(View.GONE);
                    mRequestAnimUtil.setTextAnim(getString(R.string.hint_capture_photo_after_finish));
                }
            }
        }
    }

    private void onDoneWork() {
        // Completion photos are set first. In the no-items branch the strip is then made visible
        // even when the server has none, so locally captured photos stay on screen for upload.
        RequestAnimUtil.runSeekBarStatus(mProcessSeekBar, mProcessState, mIconStatus, R.drawable.status_thi_cong_xong);
        mProcessText.check(R.id.text_5);
        setImagesCompleted();
        // Items still to receive keep the pickup action on the right. Chat and need-worker return
        // only when orders exist.
        if (mIssue.needBuyItems()) {
            mBtnStatusLeft.setVisibility(View.GONE);
            mTextBtnRight.setText(getString(R.string.xac_nhan_lay_hang));
            mBtnStatusLeft.setVisibility(View.VISIBLE);
            mBtnStatusRight.setVisibility(View.VISIBLE);
            if (mListOrders != null && !mListOrders.isEmpty()) {
                mBtnNeedWorker.setVisibility(View.VISIBLE);
                btnChat.setVisibility(View.VISIBLE);
                mRequestAnimUtil.setTextAnimHtml(getString(R.string.has_distributors), new AnimationListener() {
                    @Override
                    public void onEndAnim() {
                        mTextStatus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onViewDistributorDetail();
                            }
                        });
                    }
                });
            }
        } else {
            mRecyclerViewPhotos.setVisibility(View.VISIBLE);
            mBtnNeedWorker.setVisibility(View.GONE);
            btnChat.setVisibility(View.GONE);
            mBtnStatusLeft.setVisibility(View.GONE);
            // The right button now sends to the customer, which in onStatusRightClick confirms and
            // uploads the captured photos.
            mIconRight.setImageResource(R.drawable.siri_gui_kh);
            mTextBtnRight.setText(getString(R.string.send_to_customer));
            mRequestAnimUtil.setTextAnim(getString(R.string.hint_send_customer_last));
            mBtnStatusRight.setVisibility(View.VISIBLE);
        }
    }

    private void onDoneWaitAccept() {
        mProcessText.check(R.id.text_5);
        // The bar animation runs only when the screen was opened in this same state; a change into
        // this state during the session leaves the bar as it was.
        if (mStartState == mProcessState) {
            RequestAnimUtil.runSeekBarStatus(mProcessSeekBar, mProcessState, mIconStatus, R.drawable.status_thi_cong_xong);
        }
        mBtnStatusRight.setVisibility(View.GONE);
        mBtnStatusLeft.setVisibility(View.GONE);
        mRecyclerViewPhotos.setVisibility(View.GONE);
        mRequestAnimUtil.setTextAnim(getString(R.string.hint_wait_accept));
        setImagesCompleted();
    }

    private void onFinish() {
        // Shows the benefit and total amounts for a finished issue.
        showBenefitLayout();
        mBtnStatusLeft.setVisibility(View.GONE);
        mIconRight.setImageResource(0);
        mProcessText.check(R.id.text_6);
        setImagesCompleted();
        RequestAnimUtil.runSeekBarStatus(mProcessSeekBar, mProcessState, mIconStatus, R.drawable.status_hoan_thanh);
        // Unpaid shows the required amount to collect. Paid and already rated shows no button, and
        // paid but unrated offers the rating.
        if (!mIssue.isPaid()) {
            mBtnStatusRight.setVisibility(View.VISIBLE);
            mTextBtnRight.setText(getString(R.string.confirm_receive_cash));
            mRequestAnimUtil.setTextAnimHtml(getString(R.string.hint_xac_nhan_thu_du_tien,
                    StringUtil.getPriceVND(mIssue.getRequire_pay_amount())), null);
        } else if (mIssue.isRatedUser()) {
            mRequestAnimUtil.setTextAnim(getString(R.string.hint_finish_issue_status));
            mBtnStatusRight.setVisibility(View.GONE);
        } else {
            mBtnStatusRight.setVisibility(View.VISIBLE);
            mTextBtnRight.setText(getString(R.string.rate_user));
            mRequestAnimUtil.setTextAnim(getString(R.string.hint_finish_issue_status));
        }
    }

    private void onMaintain() {
        // Warranty shows the amounts and photos, uses its own bar drawable, and offers no actions.
        showBenefitLayout();
        setImagesCompleted();
        mProcessSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.bh_1));
        RequestAnimUtil.runSeekBarStatus(mProcessSeekBar, mProcessState, mIconStatus, R.drawable.status_baohanh);
        mProcessText.clearCheck();
        mRequestAnimUtil.setTextAnim(getString(R.string.hint_under_warranty));
        mBtnStatusLeft.setVisibility(View.GONE);
        mBtnStatusRight.setVisibility(View.GONE);
    }

    private void onRejected() {
        // A rejection clears the stage selection, resets the bar, and shows the cancelled drawable
        // without buttons.
        mBtnStatusLeft.setVisibility(View.GONE);
        mBtnStatusRight.setVisibility(View.GONE);
        mProcessText.clearCheck();
        mProcessSeekBar.setProgress(0);
        RequestAnimUtil.runSeekBarStatus(mProcessSeekBar, mProcessState, mIconStatus, R.drawable.status_lap_bao_gia);
        mRequestAnimUtil.setTextAnim(getString(R.string.hint_request_canceled));
        mProcessSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_canceled));
    }

    private void onDenied() {
        // Same layout as a rejection, with the denied hint instead.
        mBtnStatusLeft.setVisibility(View.GONE);
        mBtnStatusRight.setVisibility(View.GONE);
        mProcessText.clearCheck();
        mProcessSeekBar.setProgress(0);
        RequestAnimUtil.runSeekBarStatus(mProcessSeekBar, mProcessState, mIconStatus, R.drawable.status_lap_bao_gia);
        mRequestAnimUtil.setTextAnim(getString(R.string.hint_request_denied));
        mProcessSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_canceled));
    }

    private void checkOverUpdateTimes() {
        // Shows the edit-quotation button only while updates stay below the stored limit; at or
        // above it the left button is hidden.
        if (mIssue.getUpdated_quotation_times() >= PrefUtil.getUpdateQuotationTime(this)) {
            mBtnStatusLeft.setVisibility(View.GONE);
        } else {
            mTextBtnLeft.setText(getString(R.string.edit_quotation));
            mIconLeft.setImageResource(R.drawable.siri_baogia);
            mBtnStatusLeft.setVisibility(View.VISIBLE);
        }
    }

    private void showBenefitLayout() {
        // Fills the benefit and total amounts through getPriceVND and shows their layouts with the
        // gradient; updateProcessState hides them again on the next render.
        if (mIssue != null) {
            benefitLayout.setVisibility(View.VISIBLE);
            totalLayout.setVisibility(View.VISIBLE);
            viewGradient.setVisibility(View.VISIBLE);
            tvBenefitAmount.setText(StringUtil.getPriceVND(mIssue.getBenefit_price()));
            tvTotalAmount.setText(StringUtil.getPriceVND(mIssue.getTotal_price()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The image manager sees every permission result first, including results for its own
        // requests.
        if (mGetImageManager != null) {
            mGetImageManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        // The image manager sees every permission result first. Location then retries the whole
        // flow, which shows the rationale or settings path if the permission is still denied. A
        // permanent denial, which the system would refuse again at once, ends here.
        switch (requestCode) {
            case PERMISSION_LOCATION:
                // The loop breaks at the first match, so there is at most one retry. For example,
                // grantResults [DENIED, GRANTED] retries once at the second entry; an empty array
                // retries nothing.
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_GRANTED
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        getCurrentLocation();
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map and draws the marker when the issue has already arrived; otherwise
        // setupData draws it later.
        mMap = googleMap;
        if (mIssue != null && mIssue.getAddress() != null) {
            updateMapData();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Each focus change clears the fullscreen state: older releases clear the window flag, and
        // newer ones reset the system UI visibility to 0.
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = 0;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onDone(final Date date) {
        // Shows the chosen time through the date_time_formatter pattern. Confirming registers it,
        // and try again shows the same picker instance again.
        showConfirmDialog(getString(R.string.title_comfirm_tim),
                new SimpleDateFormat(getString(R.string.date_time_formatter)).format(date),
                getString(R.string.confirm), getString(R.string.try_again), new BaseDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        getPresenter().registTimeToWork(String.valueOf(mIssue.getId()), date);
                    }
                }, new BaseDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick() {
                        mTimePickerDialog.show(getSupportFragmentManager(), "timmer");
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image manager gets every result first, so capture results reach onPhotoSelect
        // whatever the outcome.
        super.onActivityResult(requestCode, resultCode, data);
        if (mGetImageManager != null) {
            mGetImageManager.onActivityResult(requestCode, resultCode, data);
        }

        // Cancelled results are ignored, including a refused location-settings dialog, which
        // leaves the check-in waiting.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case OPEN_TAKE_ITEMS: //Tao bao gia/cap nhat bao gia
                    // The reload runs only for the states in which the right button opens the
                    // editor for a result.
                    switch (mProcessState) {
                        case CREATE_REPORT:
                        case ACCEPTED_QUOTATION:
                        case BUY_MATERIALS:
                        case WORKING:
                            getPresenter().getIssueDetail(String.valueOf(mIssue.getId()));
                            break;
                    }
                    break;
                case REQUEST_CHECK_SETTINGS: //GPS
                    // Returning with settings fixed restarts updates only if a location permission
                    // is still held; onLocationChanged then sends the check-in.
                    if (ActivityCompat.checkSelfPermission(this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(this,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The map fragment is resumed along with the activity.
        if (mapFragment != null) {
            mapFragment.onResume();
        }
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return DetailRequestPresenter.class;
    }

    @Override
    public void onRefresh() {
        // Prefers the loaded issue's id, then the intent id. With neither there is nothing to
        // load, so the spinner is stopped here because onLoadDone will not run.
        if (mIssue != null) {
            getPresenter().getIssueDetail(String.valueOf(mIssue.getId()));
        } else if (mIssueId > 0) {
            getPresenter().getIssueDetail(String.valueOf(mIssueId));
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onScrollChanged(int scrollY, int oldScrollY, boolean firstScroll, boolean dragging) {
        try {
            // alpha = min(1, scrollY / mPagerHeight). For example, with a 600 px pager, scrolling
            // 300 gives 0.5 and scrolling 900 is capped at 1. The pager moves by half the scroll,
            // using integer division, so 301 gives 150. Any exception is printed.
            int baseColor = getResources().getColor(R.color.colorPrimary);
            float alpha = Math.min(1, (float) scrollY / mPagerHeight);
            int color = CommonUtil.getColorWithAlpha(alpha, baseColor);
            mToolbar.setBackgroundColor(color);
            mViewPager.setTranslationY(scrollY / 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(FadeToolbarScrollView.ScrollState scrollState) {

    }

    private void scrollToStatusView() {
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Location updates lead to a check-in only while the state is CHECKIN. Updates are removed
        // once the check-in is sent.
        if (mProcessState == RequestState.CHECKIN) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            getPresenter().onCheckIn(String.valueOf(mIssue.getId()), location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onLoading() {
        // Presenter callbacks may come from any thread, so the UI changes are posted to the main
        // thread. Disabling both status buttons stops repeat taps while a request runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scrollToStatusView();
                mLoadingBar.setVisibility(View.VISIBLE);
                mTextStatus.setVisibility(View.INVISIBLE);
                mBtnStatusLeft.setEnabled(false);
                mBtnStatusRight.setEnabled(false);
            }
        });
    }

    @Override
    public void onLoadDone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops the pull-to-refresh spinner and re-enables the buttons that onLoading
                // disabled.
                mSwipeRefreshLayout.setRefreshing(false);
                mLoadingBar.setVisibility(View.GONE);
                mTextStatus.setVisibility(View.VISIBLE);
                mBtnStatusLeft.setEnabled(true);
                mBtnStatusRight.setEnabled(true);
            }
        });
    }

    @Override
    public void onUpdateIssue(final Issue issue) {
        // A null issue is ignored. The default prices are posted sticky again, which replaces any
        // earlier sticky of the same class, so the editor screens see the latest ones.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (issue != null) {
                    setupIssue(issue);
                    if (issue.getDefaultPrices() != null) {
                        EventBus.getDefault().postSticky(issue.getDefaultPrices());
                    }
                }
            }
        });
    }

    @Override
    public void onRegisterTimeWorkSuccess() {
        // The reload event is posted for other subscribers, and this screen reloads to show the
        // next state.
        EventBus.getDefault().post(new OnReloadEvent());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
    }

    @Override
    public void onCancelRegistTimeSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After a cancelled registration, other subscribers reload and this screen closes.
                EventBus.getDefault().post(new OnReloadEvent());
                finish();
            }
        });
    }

    @Override
    public void onCheckinSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
    }

    @Override
    public void onRequestSupporterSuccess() {
        onRefresh();
    }

    @Override
    public void onRequestDistributorSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
    }

    @Override
    public void onRequestCompleteSuccess() {
        onRefresh();
    }

    @Override
    public void onReceiveCashSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
    }

    @Override
    public void onConfirmReceiveOrderSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
    }

    @Override
    public void onUploadCompleteSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
    }

    @Override
    public void onRequestFailed(String error) {
        // An empty or null error is dropped without any dialog.
        if (!StringUtil.isEmpty(error)) {
            showAlertDialog(error);
        }
    }

    @Override
    public void onUpdateListOrders(ArrayList<Order> listOrders) {
        // The list is stored even when null or empty. It triggers a re-render only when it has
        // entries and the issue still needs items; for example, an empty list leaves the current
        // buttons unchanged.
        mListOrders = listOrders;
        if (listOrders != null && !listOrders.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mIssue.needBuyItems()) {
                        updateProcessState();
                    }
                }
            });
        }
    }

    @Override
    public void onRateCustomerSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A successful rating notifies other subscribers, thanks the user, and closes the
                // screen.
                EventBus.getDefault().post(new OnReloadEvent());
                showToast(getString(R.string.thank_for_rating));
                finish();
            }
        });
    }

    @Override
    public void onViewDistributorDetail() {
        // Opens the distributor detail only for a positive quotation id, an issue that still needs
        // items, and a received orders list. The list is posted sticky for the orders screen,
        // which also shows its own confirm button.
        if (mIssue != null && mIssue.getPrice_quotation_id() > 0 && mIssue.needBuyItems()) {
            if (mListOrders != null) {
                EventBus.getDefault().postSticky(mListOrders);
                Intent intent = new Intent(this, DetailOrdersAct.class);
                intent.putExtra("issue_id", mIssue.getId());
                intent.putExtra("has_button_confirm", true);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onAcceptOrDenyInviteSuccess(String mess) {
        // Other subscribers are told to reload in both cases. A denied invite closes the screen,
        // and an accepted one reloads it.
        EventBus.getDefault().post(new OnReloadEvent());
        showToast(mess);
        if (isDenyInvite) {
            finish();
        } else {
            onRefresh();
        }
    }

    @Override
    public void onRequestNotAllow(String mess) {
        // After the user acknowledges the message, the screen closes.
        showAlertDialog("", mess, getString(R.string.ok), new BaseDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick() {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // When launched with extras but has_previous is false or missing, the home screen is
        // started first. Launches without extras skip it.
        if (getIntent().getExtras() != null && !getIntent().getExtras().getBoolean("has_previous")) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        // A state change during this session tells other subscribers to reload.
        if (mStartState != null && mProcessState != null && mStartState != mProcessState) {
            EventBus.getDefault().post(new OnReloadEvent());
        }
        // Clears the stored badge for this issue, using the loaded id or else the intent id.
        if (mIssue != null && mIssue.getId() > 0) {
            PrefUtil.removeBadge(this, mIssue.getId());
        } else if (mIssueId > 0) {
            PrefUtil.removeBadge(this, mIssueId);
        }
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(OnReloadDetailIssueEvent event) {
        onRefresh();
    }

    @Override
    public void onPhotoSelect(String path) {
        if (!StringUtil.isEmpty(path)) {
            // Adds the photo and scrolls to the end of the strip.
            mRecyclerViewPhotos.addPhoto(path);
            mRecyclerViewPhotos.smoothScrollToPosition(mRecyclerViewPhotos.getAdapter().getItemCount() + 1);
        }
        // Once any photo is captured, the state moves to DONE_WORK locally, unless the screen
        // opened in DONE_WORK. For example, opening in WORKING and capturing one photo re-renders
        // as DONE_WORK with the send-to-customer button.
        if (mRecyclerViewPhotos.getmListFile().size() > 0 && mStartState != RequestState.DONE_WORK) {
            mProcessState = RequestState.DONE_WORK;
            updateProcessState();
        }
    }

    @Override
    public void onAcceptSupporterInvite() {
        // The flag is set before the request so the success callback knows to reload rather than
        // close; nothing is sent without a supporter.
        isDenyInvite = false;
        if (mIssue != null && mIssue.getSuppoter() != null) {
            getPresenter().processSupporterInvite(mIssue.getId(), mIssue.getSuppoter().getInvite_id(), true);
        }
    }

    @Override
    public void onDenySupporterInvite() {
        // Marks a denial so that the success callback closes the screen.
        isDenyInvite = true;
        if (mIssue != null && mIssue.getSuppoter() != null) {
            getPresenter().processSupporterInvite(mIssue.getId(), mIssue.getSuppoter().getInvite_id(), false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when neither photo view uses it to collapse itself.
        if (!mViewPager.needCollapse() && !mRecyclerViewPhotos.needCollapse()) {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBadgeEvent(final UpdateBadgeChatEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A positive badge shows the unread count; zero or below hides it.
                if (event.getBadge() > 0) {
                    mTvCountMessage.setVisibility(View.VISIBLE);
                    mTvCountMessage.setText(String.valueOf(event.getBadge()));
                } else {
                    mTvCountMessage.setVisibility(View.GONE);
                }
            }
        });
    }
}
