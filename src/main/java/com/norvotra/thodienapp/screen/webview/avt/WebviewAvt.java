/*
 * Shows a screen with a toolbar title and a WebView that either loads a web address or renders an
 * HTML string, both passed as extras of the starting Intent. The two static `showWebview` methods
 * build that Intent, and `initView` reads it back, using `content` whenever it is present. A
 * progress bar follows each page load, and both the back button and the toolbar's up arrow step
 * back through the WebView's history before leaving the screen.
 */
package com.norvotra.thodienapp.screen.webview.avt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.act.BaseActivity;
import com.norvotra.thodienapp.common.view.MyriadTextView;

/**
 * A titled page: a web address to load, or an article's HTML to show.
 */
public class WebviewAvt extends BaseActivity {

    /**
     * Keys of the Intent extras; `EXTRA_CONTENT` is set only by the HTML overload, and `initView`
     * lets a non-null content win over any url.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_CONTENT = "content";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    MyriadTextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    public static void showWebview(Context context, String title, String url) {
        Intent intent = new Intent(context, WebviewAvt.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    /**
     * With `isHtml` false the string is treated as an address and forwarded to the other overload,
     * so it ends up under `EXTRA_URL` rather than `EXTRA_CONTENT`.
     */
    public static void showWebview(Context context, String title, String content, boolean isHtml) {
        if (!isHtml) {
            showWebview(context, title, content);
            return;
        }
        Intent intent = new Intent(context, WebviewAvt.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.scr_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        setSupportActionBar(toolbar);
        // Blanks the toolbar's own title because `tvTitle` shows the title instead.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
        tvTitle.setText(getIntent().getStringExtra(EXTRA_TITLE));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain `WebViewClient` keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Visible below 100 and gone at 100, so the bar reappears for every new load,
                // including a followed link.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
        });
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        if (content != null) {
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through `onBackPressed`, so it also walks back through the web history
        // before closing the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
