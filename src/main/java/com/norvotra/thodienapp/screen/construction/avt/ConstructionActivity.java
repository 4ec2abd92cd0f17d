/*
 * Shows a paged news list under the construction title and opens any tapped item in WebviewAvt
 * with its title and content. initView wires the toolbar, adapter, swipe-to-refresh and load-more,
 * then fetches page 1. Refresh resets mPage to 1 and load-more advances it; both go through
 * getNews. getNews parses the JSON reply with Gson in the callback and applies it on the UI
 * thread. The offline, response and failure paths each stop the spinner and call
 * onLoadMoreComplete.
 */
package com.norvotra.thodienapp.screen.construction.avt;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.act.BaseActivity;
import com.norvotra.thodienapp.common.adapter.BaseNewsAdapter;
import com.norvotra.thodienapp.common.model.News;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.NewsResponse;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.view.LoadMoreRecyclerView;
import com.norvotra.thodienapp.screen.webview.avt.WebviewAvt;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class ConstructionActivity extends BaseActivity implements  BaseNewsAdapter.OnNewsItemClick, LoadMoreRecyclerView.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = ConstructionActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mHeaderText;
    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_news)
    protected LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.main_layout)
    protected View mConstructionView;
    private BaseNewsAdapter mBaseNewsAdapter;
    /**
     * One-based number of the page to request. Only onLoadMore, onRefresh and the step-backs in
     * getNews change it.
     */
    private int mPage = 1;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // up button in toolbar clicked; go back
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getContentView(){
        return R.layout.scr_news;
    }
    @Override
    public void initView() {
        // Relies on mConstructionView already being bound, since it is the view used to dismiss
        // the keyboard.
        CommonUtil.dismissSoftKeyboard(mConstructionView, this);
        setSupportActionBar(mToolbar);
        // Clears the action bar's own title, because the visible title is the custom mHeaderText
        // set below.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
        mHeaderText.setText(R.string.construction_title);
        mBaseNewsAdapter = new BaseNewsAdapter();
        mBaseNewsAdapter.setOnNewsItemClick(this);
        mRecyclerView.setAdapter(mBaseNewsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red, R.color.green, R.color.yellow);
        mRecyclerView.setLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        getNews();
    }
    @Override
    public void onNewsItemClick(News news) {
        WebviewAvt.showWebview(this, news.getTitle(), news.getContent(), true);
    }

    @Override
    public void onLoadMore() {
        // Page is advanced before the request; a failed request steps it back, so the next
        // load-more asks for the same page again.
        mPage++;
        getNews();
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 1, and a page-1 success replaces the adapter contents
        // instead of appending to them.
        mPage = 1;
        getNews();
    }
    /**
     * Loads page mPage; page 1 replaces the list, any other page is appended. Without a connection
     * an error is shown, the page is stepped back and the spinner and load-more state are reset.
     */
    private void getNews() {
        if (!CommonUtil.hasConnected(this)) {
            showError(getString(R.string.mess_network_error));
            // Page 1 is never decremented, so a refresh or first load that fails offline retries
            // page 1.
            if (mPage > 1) mPage--;
            mRefreshLayout.setRefreshing(false);
            mRecyclerView.onLoadMoreComplete();
        } else {
            mRefreshLayout.setRefreshing(true);
            // Captures the page this request is for, because mPage can change before the callback
            // arrives. For example, a refresh can set it to 1 while page 3 is still in flight.
            final int page = mPage;
            new APIService(getApplicationContext()).getNews(1, mPage, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    // A null parse result skips the list update but still resets the spinner and
                    // the load-more state below.
                    final NewsResponse newsResponse = new Gson().fromJson(response, NewsResponse.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (newsResponse != null) {
                                if (newsResponse.isSuccess()) {
                                    // The page requested decides whether this result replaces
                                    // or appends.
                                    if (page == 1) {
                                        mBaseNewsAdapter.setNewses(newsResponse.getNewses());
                                    } else {
                                        mBaseNewsAdapter.addNew(newsResponse.getNewses());
                                    }
                                } else {
                                    newsResponse.showError(ConstructionActivity.this);
                                }
                            }

                            mRefreshLayout.setRefreshing(false);
                            mRecyclerView.onLoadMoreComplete();
                        }
                    });
                }

                @Override
                public void onErrorToken() {
                    userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Steps back only if nothing has replaced mPage since the request. For
                            // example, a failed page 3 with mPage still 3 sets it to 2, but if a
                            // refresh already set mPage to 1 it is left alone.
                            if (page > 1 && mPage == page) mPage--;
                            mRefreshLayout.setRefreshing(false);
                            mRecyclerView.onLoadMoreComplete();
                        }
                    });
                    // Also hands the failure to ICallBack's own onFailure after the UI reset has
                    // been queued.
                    super.onFailure(call, e);
                }
            });
        }
    }
}
