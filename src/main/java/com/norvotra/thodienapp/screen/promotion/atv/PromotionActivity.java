/*
 * Shows a paged list of promotion news with pull-to-refresh and load-more, and opens a tapped
 * item's title and content in WebviewAvt. mPage is the shared page counter: onRefresh resets it to
 * 1, onLoadMore raises it, and getNews requests that page from APIService with the fixed argument
 * 3. Replies are parsed on the callback thread and applied on the UI thread. Page 1 replaces the
 * list, later pages are appended, and every failure rolls mPage back through restorePage.
 */
package com.norvotra.thodienapp.screen.promotion.atv;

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

public class PromotionActivity extends BaseActivity implements BaseNewsAdapter.OnNewsItemClick, LoadMoreRecyclerView.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = PromotionActivity.class.getSimpleName();

    @BindView(R.id.rv_news)
    protected LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.main_layout)
    protected View mConstructionView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mHeaderText;
    private BaseNewsAdapter mBaseNewsAdapter;
    /**
     * Last page requested, starting at 1. It is read and written only on the UI thread, because
     * every callback switches there before touching it.
     */
    private int mPage = 1;

    /**
     * The toolbar's up arrow reports as android.R.id.home and acts as back; the event is still
     * passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getContentView() {
        return R.layout.scr_news;
    }

    @Override
    public void initView() {
        CommonUtil.dismissSoftKeyboard(mConstructionView, this);
        setSupportActionBar(mToolbar);
        // Blanks the action bar's own title so only mHeaderText shows a heading.
        setTitle("");
        // getSupportActionBar returns the toolbar set on the previous line, so it is not null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
        mHeaderText.setText(R.string.promotion_title);
        mBaseNewsAdapter = new BaseNewsAdapter();
        mBaseNewsAdapter.setOnNewsItemClick(this);
        mRecyclerView.setAdapter(mBaseNewsAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red, R.color.green, R.color.yellow);
        mRecyclerView.setLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        // Loads page 1 as soon as the screen is built.
        getNews();
    }

    @Override
    public void onNewsItemClick(News news) {
        WebviewAvt.showWebview(this, news.getTitle(), news.getContent(), true);
    }

    @Override
    public void onLoadMore() {
        // Moves on to the next page before fetching; a failed fetch puts the counter back.
        mPage += 1;
        getNews();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the reply replace the whole list instead of appending to it.
        mPage = 1;
        getNews();
    }

    private void getNews() {
        // With no connection an error is shown, the spinner is reset and mPage is put back.
        if (!CommonUtil.hasConnected(PromotionActivity.this)) {
            // For example, a load-more that raised mPage to 3 without a connection drops it back
            // to 2, so the next scroll asks for 3 again.
            restorePage(mPage);
            mRefreshLayout.setRefreshing(false);
            mRecyclerView.onLoadMoreComplete();
            showError(getString(R.string.mess_network_error));
        } else {
            // The spinner is shown for load-more as well as refresh, and every outcome below hides
            // it again.
            mRefreshLayout.setRefreshing(true);
            // Captured so the callbacks know which page this request asked for, even if mPage
            // changes before the reply arrives.
            final int page = mPage;
            new APIService(getApplicationContext()).getNews(3, mPage, new ICallBack() {
                @Override
                public void onResponse(String object) {
                    // Gson returns null for an empty body, which is handled below by rolling the
                    // page back.
                    final NewsResponse newsResponse = new Gson().fromJson(object, NewsResponse.class);
                    PromotionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (newsResponse != null) {
                                if (newsResponse.isSuccess()) {
                                    // Uses the page this request asked for; a later page left
                                    // behind by a refresh is dropped.
                                    if (page == 1) {
                                        mBaseNewsAdapter.setNewses(newsResponse.getNewses());
                                    } else if (page <= mPage) {
                                        mBaseNewsAdapter.addNew(newsResponse.getNewses());
                                    }
                                } else {
                                    // The server answered but reported failure, so the page is
                                    // rolled back and the response shows its own error.
                                    restorePage(page);
                                    newsResponse.showError(PromotionActivity.this);
                                }
                            } else {
                                restorePage(page);
                            }
                            // Both indicators are reset on every reply so that another refresh or
                            // load-more can start.
                            mRefreshLayout.setRefreshing(false);
                            mRecyclerView.onLoadMoreComplete();
                        }
                    });
                }

                @Override
                public void onErrorToken() {
                    // Token errors are handed to the base activity's userErrorToken.
                    userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Runs on the UI thread because it changes mPage and views. The ICallBack
                    // failure handling runs afterward as well.
                    PromotionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            restorePage(page);
                            mRefreshLayout.setRefreshing(false);
                            mRecyclerView.onLoadMoreComplete();
                        }
                    });
                    super.onFailure(call, e);
                }
            });
        }

    }

    /**
     * Rolls back only when the failed page is above 1 and is still the latest request. For
     * example, page 3 failing with mPage 3 sets mPage to 2. If a refresh has already set mPage to
     * 1, the page 3 failure changes nothing, and page 1 is never lowered to 0.
     */
    private void restorePage(int page) {
        if (page > 1 && mPage == page) {
            mPage = page - 1;
        }
    }
}
