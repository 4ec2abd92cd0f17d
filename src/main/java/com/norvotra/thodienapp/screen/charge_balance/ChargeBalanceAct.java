/*
 * Shows a payment web page in a WebView so the logged-in engineer can top up their balance. The
 * page URL and the amount come from the launching intent's extras, and the page loads once the
 * views are set up. When the page navigates to a URL containing the success path, the stored
 * balance is raised by the amount, a ReloadMoneyEvent is posted and the screen closes. A URL
 * containing the failed path offers a retry through the presenter, whose onRequestChargeSuccess
 * callback loads the new payment URL into the same WebView. Leaving by back or the toolbar arrow
 * needs confirmation first.
 */
package com.norvotra.thodienapp.screen.charge_balance;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.event.ReloadMoneyEvent;
import com.norvotra.thodienapp.common.model.Engineer;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.MyriadTextView;

import org.greenrobot.eventbus.EventBus;

public class ChargeBalanceAct extends MVPActivity<ChargeBalanceContact.PresenterViewOps> implements ChargeBalanceContact.ViewOps {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    MyriadTextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * Payment page URL, taken from the intent and replaced whenever a retry returns a new one.
     */
    private String mRequestUrl;
    /**
     * Amount being charged, 0 when the extra is missing; it is added to the stored balance on
     * success and sent again on retry.
     */
    private long mAmount;

    @Override
    protected int getContentView() {
        return R.layout.scr_webview;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.charge_balance_online);
        setSupportActionBar(toolbar);
        // Clears the action bar's own title so the heading shows only through tvTitle.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
        // Without extras both fields keep their defaults (null and 0), so no page is loaded.
        if (getIntent().getExtras() != null) {
            mRequestUrl = getIntent().getStringExtra("payment_url");
            mAmount = getIntent().getLongExtra("amount", 0);
        }
        setupWebview();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebview() {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and set to full; any other value animates the bar
                // toward it over 500 ms.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    mProgressBar.setProgress(100);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    // Animates the bar's "progress" property so it eases from its current value to
                    // the new one instead of jumping.
                    ObjectAnimator animation = ObjectAnimator.ofInt(mProgressBar, "progress", newProgress);
                    animation.setDuration(500);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("URL", url);
                if (url != null) {
                    if (url.contains("/payment-result/success")) {
                        long amount = 0;
                        Engineer engineer = PrefUtil.getLoginUser(ChargeBalanceAct.this);
                        // The new balance is the stored balance plus mAmount, e.g. 150000 + 50000
                        // = 200000; if no user is stored, 0 is shown and saved.
                        if (engineer != null) {
                            amount = (long) (engineer.getBalance() + mAmount);
                        }
                        showToast(String.format(getString(R.string.mess_charge_balance_success), StringUtil.getPriceVND(amount)));
                        PrefUtil.saveBalance(ChargeBalanceAct.this, amount);
                        EventBus.getDefault().post(new ReloadMoneyEvent());
                        ChargeBalanceAct.this.finish();
                        // Returning false lets the WebView go on loading the URL while the
                        // activity finishes.
                        return false;
                    } else if (url.contains("/payment-result/failed")) {
                        // Retrying asks the presenter for a fresh payment URL for the same amount;
                        // cancelling closes the screen.
                        showConfirmDialog(
                                getString(R.string.failed),
                                getString(R.string.mess_request_balance_failed),
                                getString(R.string.try_again),
                                getString(R.string.cancel),
                                new BaseDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        getPresenter().requestChargeBalance(mAmount);
                                    }
                                },
                                new BaseDialog.OnNegativeClickListener() {
                                    @Override
                                    public void onNegativeClick() {
                                        ChargeBalanceAct.this.finish();
                                    }
                                });
                        return false;
                    }
                }
                // Every other URL gets the default handling and loads in this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // A null URL leaves the WebView blank.
        if (mRequestUrl != null) {
            webView.loadUrl(mRequestUrl);
        }
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return ChargeBalancePresenter.class;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routes the toolbar arrow through onBackPressed so it shows the same confirmation
                // dialog.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The screen closes only after the user confirms; calling the superclass method from the
        // listener avoids re-entering this override, and the empty negative listener keeps the
        // user on the page.
        showConfirmDialog(
                getString(R.string.notice),
                getString(R.string.confirm_back_charge_balance),
                getString(R.string.yes),
                getString(R.string.cancel),
                new BaseDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        ChargeBalanceAct.super.onBackPressed();
                    }
                },
                new BaseDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick() {

                    }
                });
    }

    @Override
    public void onRequestChargeSuccess(final String paymentUrl) {
        // The presenter's network callback may run off the main thread, and WebView calls have to
        // be made on the UI thread, so the load is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRequestUrl = paymentUrl;
                if (mRequestUrl != null) {
                    webView.loadUrl(mRequestUrl);
                }
            }
        });
    }
}
