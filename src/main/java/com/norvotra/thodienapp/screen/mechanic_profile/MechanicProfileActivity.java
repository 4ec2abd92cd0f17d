/*
 * Shows an engineer's profile screen for the id given in the "engineer_id" extra, or for the
 * signed-in engineer when no positive id is given. initView chooses the id, shows any cached data
 * for one's own profile, sets up the toolbar and refresh indicator, and then calls onRefresh to
 * have the presenter fetch the profile. The presenter wraps the request in onLoading/onLoadDone
 * and delivers the result to updateProfile, which fills every section on the UI thread. The
 * password, deposit and warehouse buttons stay visible only when no positive id was passed.
 */
package com.norvotra.thodienapp.screen.mechanic_profile;

import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Engineer;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.PieChartView;
import com.norvotra.thodienapp.common.view.TranslationNestedScrollView;
import com.norvotra.thodienapp.screen.change_password.atv.ChangePasswordActivity;
import com.norvotra.thodienapp.screen.warehouse.MyWarehouseAct;
import com.norvotra.thodienapp.screen.webview.avt.WebviewAvt;

public class MechanicProfileActivity extends MVPActivity<MechanicContact.PresenterViewOps> implements MechanicContact.ViewOps, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tv_title)
    TextView mHeaderText;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.img_mechanic_avatar)
    ImageView mAvatar;
    @BindView(R.id.txt_mechanic_name)
    TextView mNameText;
    @BindView(R.id.ratingBar)
    RatingBar mRating;
    @BindView(R.id.txt_mechanic_view_count)
    TextView mViewCountText;
    @BindView(R.id.chart_profile)
    PieChartView mChart;
    @BindView(R.id.txt_mechanic_request_count)
    TextView mRequestCountText;
    @BindView(R.id.txt_mechanic_interest)
    TextView mInterestText;
    @BindView(R.id.txt_mechanic_total_revenue)
    TextView mTotalRevenueText;
    @BindView(R.id.txt_mechanic_address)
    TextView mAddressText;
    @BindView(R.id.txt_mechanic_gender)
    TextView mGenderText;
    @BindView(R.id.txt_mechanic_birth)
    TextView mBirthText;
    @BindView(R.id.txt_card_number)
    TextView mCardNumberText;
    @BindView(R.id.txt_card_date)
    TextView mCardDateText;
    @BindView(R.id.txt_card_location)
    TextView mCardLocationText;
    @BindView(R.id.txt_mechanic_phone)
    TextView mPhoneText;
    @BindView(R.id.txt_mechanic_mail)
    TextView mMailText;
    @BindView(R.id.txt_certificate_date)
    TextView mCertDateText;
    @BindView(R.id.txt_certificate_job)
    TextView mCertJobText;
    @BindView(R.id.txt_certificate_location)
    TextView mCertLocationText;
    @BindView(R.id.txt_certificate_level)
    TextView mCertLevelText;
    @BindView(R.id.txt_certificate_number)
    TextView mCertNumberText;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.btn_popup_deposit)
    View btnDeposit;
    @BindView(R.id.btn_change_pass)
    View btnChangePass;
    @BindView(R.id.scroll_view)
    TranslationNestedScrollView mScrollView;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.btn_my_warehouse)
    View btnMyWarehouse;

    /**
     * Stays 0 when there is no extra and no signed-in user, and 0 is then sent to the presenter as
     * the id.
     */
    private int mEngineerId;

    @Override
    protected int getContentView() {
        return R.layout.scr_mechanic_profile;
    }

    @Override
    protected void initView() {
        mScrollView.setViewChild(mAvatar, cardView, getResources().getDimensionPixelSize(R.dimen.mechanic_avatar_size), getResources().getDimensionPixelSize(R.dimen.mechanic_avatar_layout_height));
        // The avatar URL from the extras is loaded at once, so the image shows before the network
        // result arrives.
        if(getIntent().getExtras() != null) {
            mEngineerId = getIntent().getExtras().getInt("engineer_id");
            String avatar = getIntent().getStringExtra("avatar");
            if (!StringUtil.isEmpty(avatar)) {
                ImageUtil.loadImageCircle(getApplicationContext(), avatar, mAvatar);
            }
        }
        // A missing or non-positive id means the screen shows the signed-in engineer. The cached
        // profile is drawn straight away and the own-account buttons are kept.
        if(mEngineerId <= 0){
            Engineer engineer = PrefUtil.getLoginUser(MechanicProfileActivity.this);
            if(engineer != null)mEngineerId = engineer.getId();
            loadLocalProfile();
        }else{
            // Another engineer's profile hides the own-account actions.
            btnChangePass.setVisibility(View.GONE);
            btnDeposit.setVisibility(View.GONE);
            btnMyWarehouse.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red, R.color.green, R.color.yellow);
        // Pull-to-refresh is disabled, so the indicator only reflects the onLoading/onLoadDone
        // calls and a refresh happens only through the onRefresh call below.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        // setTransitionName exists only from Lollipop on. The name must match the one the opening
        // screen uses for the shared avatar.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mAvatar.setTransitionName(getString(R.string.trans_avatar));
        setupToolbar();
        mHeaderText.setText(R.string.mechanic_profile_title);

        // Every visit fetches the profile from the network, including the case where cached data
        // was just shown.
        onRefresh();
    }

    /**
     * Fills only the header section (avatar, name, rating, totals) from the cached user. Chart,
     * info, contact and certificate stay empty until updateProfile runs.
     */
    private void loadLocalProfile(){
        if(PrefUtil.isLogin(getActivityContext())) {
            Engineer engineer = PrefUtil.getLoginUser(getActivityContext());
            if(engineer != null){
                showProfile(engineer);
            }
        }
    }

    private void setupToolbar(){
        setSupportActionBar(mToolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button. The item is still passed to super
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return MechanicPresenter.class;
    }

    @Override
    public void onRefresh() {
        getPresenter().getProfile(mEngineerId);
    }

    /**
     * Without an avatar URL, the launcher icon replaces any image loaded earlier from the intent
     * extra.
     */
    private void showProfile(Engineer engineer){
        if(engineer != null) {
            if (!StringUtil.isEmpty(engineer.getAvatar())) {
                ImageUtil.loadImageCircle(getApplicationContext(), engineer.getAvatar(), mAvatar);
            } else {
                mAvatar.setImageResource(R.mipmap.ic_launcher);
            }
            mNameText.setText(engineer.getFullName());

            // The cast to int drops the fraction before the bar is set: a result of 4.7 shows as 4
            // stars, and a missing rating shows 0.
            float rating = engineer.getRating() == null ? 0 : (int)engineer.getRating().getResult();
            int total = engineer.getRating() == null ? 0 : engineer.getRating().getTotal();
            mRating.setRating(rating);
            mViewCountText.setText(getString(R.string.mechanic_view_count,String.valueOf(total)));

            // Revenue and completed count come from the membership, but interest comes from the
            // issue. Each falls back to 0 when its source is null, so the formatted text always
            // has a number.
            long revenue = engineer.getMembership() == null ? 0 : engineer.getMembership().getTotalIssueRevenue();
            long interest = engineer.getIssue() == null ? 0 : engineer.getIssue().getInterest();
            long requestCount = engineer.getMembership() == null ? 0 : engineer.getMembership().getTotalCompletedIssue();
            mTotalRevenueText.setText(getString(R.string.mechanic_money_format, StringUtil.getPrice(revenue)));
            mInterestText.setText(getString(R.string.mechanic_money_format,StringUtil.getPrice(interest)));
            mRequestCountText.setText(getString(R.string.mechanic_request_count_format, String.valueOf(requestCount)));
        }
    }

    private void showInfo(Engineer engineer){
        if(engineer != null) {
            String address = engineer.getAddress() == null ? "" : engineer.getAddress().getFullAddress();
            mAddressText.setText(address);
            // Only 0 maps to the male label; any other value shows the female label.
            String gender = engineer.getGender() == 0 ? getString(R.string.male) : getString(R.string.female);
            mGenderText.setText(gender);
            mBirthText.setText(StringUtil.appDate(engineer.getBirthday()));
            // Substituted for any empty field, so the HTML-formatted line reads as not yet
            // provided rather than blank.
            String formart = getString(R.string.not_yet_html);
            String cardNumber = engineer.getIdentityCard() == null ? "" : engineer.getIdentityCard().getNumber();
            String cardDate = engineer.getIdentityCard() == null ? "" : StringUtil.appDate(engineer.getIdentityCard().getDate());
            String cardLocation = engineer.getIdentityCard() == null ? "" : engineer.getIdentityCard().getLocation();

            // The two-argument Html.fromHtml with FROM_HTML_MODE_COMPACT exists only from Android
            // N on, and older versions use the one-argument form. Both branches must be kept in
            // step when a field changes.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mCardNumberText.setText(Html.fromHtml(getString(R.string.id_card_number, (StringUtil.isEmpty(cardNumber) ? formart : cardNumber)), Html.FROM_HTML_MODE_COMPACT));
                mCardDateText.setText(Html.fromHtml(getString(R.string.issue_date, (StringUtil.isEmpty(cardDate) ? formart : cardDate)), Html.FROM_HTML_MODE_COMPACT));
                mCardLocationText.setText(Html.fromHtml(getString(R.string.issue_location, (StringUtil.isEmpty(cardLocation) ? formart : cardLocation)), Html.FROM_HTML_MODE_COMPACT));
            }else{
                mCardNumberText.setText(Html.fromHtml(getString(R.string.id_card_number, (StringUtil.isEmpty(cardNumber) ? formart : cardNumber))));
                mCardDateText.setText(Html.fromHtml(getString(R.string.issue_date, (StringUtil.isEmpty(cardDate) ? formart : cardDate))));
                mCardLocationText.setText(Html.fromHtml(getString(R.string.issue_location, (StringUtil.isEmpty(cardLocation) ? formart : cardLocation))));
            }
        }
    }

    private void showContact(Engineer engineer){
        if(engineer != null) {
            String phone = engineer.getPhone() == null ? "" : engineer.getPhone().getPhoneNumber();
            mPhoneText.setText(phone);
            mMailText.setText(engineer.getEmail());
        }
    }

    private void showCertificate(Engineer engineer){
        // Unlike the other sections, this one tolerates a null engineer or certificate and still
        // fills every line, with placeholders and level 0.
        boolean check = engineer != null && engineer.getJobCertificate() != null;
        String certNumber = check ? engineer.getJobCertificate().getNumber() : "";
        int certLevel = check ? engineer.getJobCertificate().getLevel() : 0;
        String jobName = check ? engineer.getJobCertificate().getName() : "";
        String jobLocation = check ? engineer.getJobCertificate().getLocation() : "";
        String jobDate = check ? StringUtil.appDate(engineer.getJobCertificate().getDate()) : "";
        String formart = getString(R.string.not_yet_html);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mCertNumberText.setText(Html.fromHtml(getString(R.string.job_number, (StringUtil.isEmpty(certNumber) ? formart : certNumber)), Html.FROM_HTML_MODE_COMPACT));
            // The level is always printed as a number, never the placeholder, so a missing
            // certificate shows level 0.
            mCertLevelText.setText(Html.fromHtml(getString(R.string.job_level, String.valueOf(certLevel)), Html.FROM_HTML_MODE_COMPACT));
            mCertJobText.setText(Html.fromHtml(getString(R.string.job_name_format, (StringUtil.isEmpty(jobName) ? formart : jobName)), Html.FROM_HTML_MODE_COMPACT));
            mCertLocationText.setText(Html.fromHtml(getString(R.string.issue_location, (StringUtil.isEmpty(jobLocation) ? formart : jobLocation)), Html.FROM_HTML_MODE_COMPACT));
            mCertDateText.setText(Html.fromHtml(getString(R.string.issue_date, (StringUtil.isEmpty(jobDate) ? formart: jobDate)), Html.FROM_HTML_MODE_COMPACT));
        }else {
            mCertNumberText.setText(Html.fromHtml(getString(R.string.job_number, (StringUtil.isEmpty(certNumber) ? formart : certNumber))));
            mCertLevelText.setText(Html.fromHtml(getString(R.string.job_level, String.valueOf(certLevel))));
            mCertJobText.setText(Html.fromHtml(getString(R.string.job_name_format, (StringUtil.isEmpty(jobName) ? formart : jobName))));
            mCertLocationText.setText(Html.fromHtml(getString(R.string.issue_location, (StringUtil.isEmpty(jobLocation) ? formart : jobLocation))));
            mCertDateText.setText(Html.fromHtml(getString(R.string.issue_date, (StringUtil.isEmpty(jobDate) ? formart : jobDate))));
        }
    }

    private void showChart(Engineer engineer){
        // Dereferences engineer without a null check. This is safe only because updateProfile is
        // reached with a non-null user.
        mChart.setValue(engineer.getMembership());
    }

    @OnClick(R.id.btn_policy)
    protected void showPolicyPopup(){
        // Opens a web view titled with the policy string and given the membership info stored in
        // prefs.
        WebviewAvt.showWebview(this, getString(R.string.mechanic_policy), PrefUtil.getMembershipInfo(this));
    }

    @OnClick(R.id.btn_popup_deposit)
    protected void showDepositPopup(){
        showOptionsChargeBalance(null);
    }

    @OnClick(R.id.btn_change_pass)
    protected void changePass(){
        Intent intent = new Intent(this, ChangePasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_my_warehouse)
    protected void goWarehouseClick(){
        startActivity(new Intent(getActivityContext(), MyWarehouseAct.class));
    }

    /**
     * May be called from the network callback thread, so all view work is posted to the UI thread.
     * The sections are independent, and the order only matters in that all five are refreshed
     * together.
     */
    @Override
    public void updateProfile(final Engineer engineer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProfile(engineer);
                showChart(engineer);
                showInfo(engineer);
                showContact(engineer);
                showCertificate(engineer);
            }
        });
    }

    /**
     * Not posted to the UI thread. It relies on getProfile being started from the UI thread, as
     * initView and onRefresh do.
     */
    @Override
    public void onLoading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onLoadDone() {
        // Posted because the presenter calls this from response and failure callbacks, which may
        // not run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
