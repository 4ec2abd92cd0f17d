/*
 * Runs the login screen: a three-page slideshow whose swipe scrolls a wide background image,
 * username and password fields, and buttons for forgot-password, registration and dialing the
 * saved hotline. Login checks connectivity and non-empty fields, then passes the trimmed
 * credentials to the presenter. The presenter replies through the ViewOps callbacks, and each of
 * them does its work through runOnUiThread. On a first login, ChangePassFirstFragment replaces the
 * content of main_layout, and pressing back while it is shown asks for confirmation.
 */
package com.norvotra.thodienapp.screen.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.service.response.EngineerResponse;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.util.request_permission.PermissionType;
import com.norvotra.thodienapp.common.util.request_permission.RequestPermissionUtil;
import com.norvotra.thodienapp.common.view.CircleIndicator;
import com.norvotra.thodienapp.screen.change_password_first.ChangePassFirstFragment;
import com.norvotra.thodienapp.screen.forgot_password.avt.ForgotPasswordAvt;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.send_registration.SendRegistrationActivity;

public class LoginActivity extends MVPActivity<LoginContact.PresenterViewOps>
        implements LoginContact.ViewOps {

    private LoginPagerAdapter mSlideAdapter;

    @BindView(R.id.main_layout)
    protected View mLoginView;

    @BindView(R.id.background_login_image)
    protected ImageView mBackgroundLogin;

    @BindView(R.id.login_viewpager)
    protected ViewPager mViewPager;

    @BindView(R.id.indicator)
    CircleIndicator mIndicator;

    @BindView(R.id.honizontalScrollView)
    protected HorizontalScrollView mHorizontalScrollView;

    @BindView(R.id.login_ext_username)
    EditText mUsernameText;

    @BindView(R.id.login_ext_password)
    EditText mPasswordText;

    @BindView(R.id.info_layout)
    LinearLayout mInfoLayout;

    @BindView(R.id.login_button_call)
    TextView tvCall;

    @Override
    protected int getContentView() {
        return R.layout.scr_login;
    }

    @Override
    protected void initView() {
        CommonUtil.dismissSoftKeyboard(mLoginView, this);
        // login() also trims both values, so leading or trailing whitespace is removed before
        // validation whatever this filter does.
        StringUtil.filterSpace(mUsernameText);
        StringUtil.filterSpace(mPasswordText);
        mPasswordText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, go and next all submit, so the form works whichever action the keyboard
                // shows; returning false leaves the event unconsumed for default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_NEXT) {
                    login();
                }
                return false;
            }
        });
        setUpViewpager();

        RequestPermissionUtil mRequestPermissionUtil = new RequestPermissionUtil(this, PermissionType.LOCATION);
        mRequestPermissionUtil.requestPermission();

        // Shows the same preference value that goToCall dials.
        tvCall.setText(PrefUtil.getHotline(getActivityContext()));
    }

    private void setUpViewpager() {
        // The pager gets 35% of screen height and the info block 15% of screen width as side
        // padding; on a 1080x1920 screen that is 672px and 162px.
        mViewPager.getLayoutParams().height = (int) ((float) CommonUtil.getHeightScreen(this) * 0.35f);
        int padding = (int) ((float) CommonUtil.getWidthScreen(this) * 0.15f);
        mInfoLayout.setPadding(padding, 0, padding, 0);
        mSlideAdapter = new LoginPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSlideAdapter);
        mIndicator.setViewPager(mViewPager);
        // Keeps the indicator dots in step if the adapter reports a data change.
        mSlideAdapter.registerDataSetObserver(mIndicator.getDataSetObserver());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // i is the left page and i1 its pixel offset, so i*width+i1 is the total swipe
            // distance; with a 1000px pager, a 3000px background and 3 pages the factor is
            // 2000/(1000*2) = 1, so half a swipe scrolls the background 500px and the last page
            // scrolls it 2000px.
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Background moving
                int xFactor
                        = (int) ((i * mViewPager.getWidth() + i1) * computeFactor());
                mHorizontalScrollView.scrollTo(xFactor, 0);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            // Background width beyond the pager, divided by the pager's total scroll span;
            // recomputed on each call so it follows the current measured widths.
            private float computeFactor() {
                return (float) (mBackgroundLogin.getWidth() - mViewPager.getWidth())
                        / (float) (mViewPager.getWidth()
                        * (mViewPager.getAdapter().getCount() - 1));
            }
        });
    }

    /**
     * The username is checked first, so with both fields empty only the username error is shown;
     * returns true only when both are non-empty.
     */
    private boolean validate(String name, String pass) {
        boolean result = false;
        if (StringUtil.isEmpty(name)) {
            showError(getString(R.string.login_empty_username));
        } else if (StringUtil.isEmpty(pass)) {
            showError(getString(R.string.login_empty_password));
        } else {
            result = true;
        }
        return result;
    }

    @OnClick(R.id.login_button_login)
    protected void login() {
        // Checked before validation, so a user with no connection sees the network error even when
        // the fields are empty.
        if (!CommonUtil.hasConnected(this)) {
            showError(getString(R.string.mess_network_error));
        } else {
            String account = mUsernameText.getText().toString().trim();
            String password = mPasswordText.getText().toString().trim();
            if (validate(account, password)) {
                getPresenter().onLogin(account, password);
            }
        }
    }

    @OnClick(R.id.login_button_forgot_password)
    protected void goToForgotPassword() {
        Intent intent = new Intent(this, ForgotPasswordAvt.class);
        startActivity(intent);
    }

    @OnClick(R.id.login_button_call)
    protected void goToCall() {
        // ACTION_DIAL only opens the dialer with the number filled in and needs no call
        // permission.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PrefUtil.getHotline(this)));
        startActivity(intent);
    }

    @OnClick(R.id.login_button_register)
    protected void goToSendRegister() {
        Intent intent = new Intent(this, SendRegistrationActivity.class);
        startActivity(intent);
    }

    private void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // Clearing the task removes the login screen, so pressing back on home does not return
        // here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Has a fixed three pages, and each one is a LoginSlideFragment given its position in
     * arguments; FragmentPagerAdapter keeps the created fragments in the manager, so getItem runs
     * only the first time a page is needed.
     */
    public class LoginPagerAdapter extends FragmentPagerAdapter {

        private static final int TOTAL_PAGE = 3;

        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle agrs = new Bundle();
            agrs.putInt(LoginSlideFragment.PAGE_INDEX, position);
            new LoginSlideFragment();
            return LoginSlideFragment.newInstance(agrs);
        }

        @Override
        public int getCount() {
            return TOTAL_PAGE;
        }
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return LoginPresenter.class;
    }

    @Override
    public void onLoginSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                goToHome();
            }
        });
    }

    @Override
    public void onLoginFailed(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty message, which the presenter sends for network failures and null
                // responses, falls back to the generic failure text.
                if (StringUtil.isEmpty(message)) {
                    showAlertDialog(getString(R.string.login_fail));
                } else {
                    showAlertDialog(message);
                }
            }
        });
    }

    @Override
    public void onIsFirstLogin(final EngineerResponse engineerResponse) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The whole login response is handed on for the change-password step, with nothing
                // saved to preferences yet.
                replaceFragment(ChangePassFirstFragment.newInstance(engineerResponse), false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Confirmation is needed only when the change-password fragment is in main_layout; OK
        // carries out the normal back action and cancel keeps the form open.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_layout);
        if (fragment != null && fragment instanceof ChangePassFirstFragment) {
            showConfirmDialog("", getString(R.string.mess_login_first_change_password), getString(R.string.ok),
                    getString(R.string.cancel), new BaseDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            LoginActivity.super.onBackPressed();
                        }
                    }, new BaseDialog.OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick() {

                        }
                    });
        } else {
            super.onBackPressed();
        }
    }
}
