/*
 * The launch screen. It asks its presenter to load the server configuration and waits for one of
 * two callbacks. When loading is done it reads the saved login flag, starts HomeActivity or
 * LoginActivity, and finishes itself so back does not return here. On failure it shows the message
 * and stays. Both callbacks do their work through runOnUiThread.
 */
package com.norvotra.thodienapp.screen.splash;

import android.content.Intent;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.login.LoginActivity;

/**
 * The app's first screen: it loads the server's settings, then opens the home screen for a
 * logged-in engineer and the login screen otherwise.
 */
public class SplashActivity extends MVPActivity<SplashContact.PresenterViewOps> implements SplashContact.ViewOps {

    @Override
    protected int getContentView() {
        return R.layout.scr_splash;
    }

    @Override
    protected void initView() {
        // Starts the load as soon as the view is set up. Its result arrives through
        // onLoadConfigDone or onFailed.
        getPresenter().getConfig();
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return SplashPresenter.class;
    }

    @Override
    public void onLoadConfigDone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // PrefUtil's saved login flag decides the next screen: home when it is set, login
                // otherwise.
                Class<?> next = PrefUtil.isLogin(SplashActivity.this) ? HomeActivity.class : LoginActivity.class;
                startActivity(new Intent(SplashActivity.this, next));
                // Removes the splash screen from the back stack.
                finish();
            }
        });
    }

    @Override
    public void onFailed(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the presenter's message and leaves the user on this screen.
                showError(msg);
            }
        });
    }
}
