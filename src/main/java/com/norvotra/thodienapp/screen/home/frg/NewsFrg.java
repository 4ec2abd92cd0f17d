/*
 * Shows a paged list of news items in a swipe-to-refresh list that also loads more items as the
 * user scrolls, and opens a tapped item in a web view. initView wires the adapter and listeners,
 * then loads the first page. onRefresh sets the page counter back to 1 and onLoadMore raises it,
 * and both go through getNews. mPage is the shared state: each request keeps its own copy, the
 * response uses that copy to choose between replacing and appending, and rollbackPage undoes a
 * raised counter when a request fails. Callbacks switch to the UI thread before touching views.
 */
package com.norvotra.thodienapp.screen.home.frg;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.adapter.BaseNewsAdapter;
import com.norvotra.thodienapp.common.frg.BaseFragment;
import com.norvotra.thodienapp.common.model.News;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.NewsResponse;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.view.LoadMoreRecyclerView;
import com.norvotra.thodienapp.screen.webview.avt.WebviewAvt;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class NewsFrg extends BaseFragment implements BaseNewsAdapter.OnNewsItemClick, LoadMoreRecyclerView.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String NEWS_TAG = "news tag";
    @BindView(R.id.rv_request)
    LoadMoreRecyclerView rvRequest;
    @BindView(R.id.srl_request_rv)
    SwipeRefreshLayout srlRequestRv;
    @BindView(R.id.view_no_data)
    LinearLayout viewNoData;

    /**
     * Holds the shown items: a response for page 1 replaces its list, and a response for a later
     * page appends to it.
     */
    protected BaseNewsAdapter mBaseNewsAdapter;

    /**
     * Next page to request, counted from 1. Load-more raises it, refresh resets it, and
     * rollbackPage lowers it after a failure.
     */
    private int mPage = 1;

    @Override
    public int getContentView() {
        return R.layout.frg_req_list;
    }

    @Override
    public void getArgs(Bundle bundle) {
    }

    @Override
    public void initView(View view) {
        mBaseNewsAdapter = new BaseNewsAdapter();
        rvRequest.setAdapter(mBaseNewsAdapter);
        // The activity reference is used as the layout manager's context, so the view must be
        // attached to an activity here.
        rvRequest.setLayoutManager(new LinearLayoutManager(getActivityReference()));
        srlRequestRv.setColorSchemeResources(R.color.colorPrimary, R.color.red, R.color.green, R.color.yellow);
        mBaseNewsAdapter.setOnNewsItemClick(this);
        rvRequest.setLoadMoreListener(this);
        srlRequestRv.setOnRefreshListener(this);
        // The first load runs with whatever mPage holds at this point, which is 1 on a new
        // instance.
        getNews();
    }

    @Override
    public void onNewsItemClick(News news) {
        // Passes the item's content, not a URL, as the third argument, unlike the three-argument
        // calls in MoreFragment.
        WebviewAvt.showWebview(getActivityReference(), news.getTitle(), news.getContent(), true);
    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request is sent. A failed request rolls it back, so
        // the next load-more asks for the same page again.
        mPage++;
        getNews();
    }

    @Override
    public void onRefresh() {
        // After the reset, a late response for an older later page fails the mPage check in
        // getNews and is dropped.
        mPage = 1;
        getNews();
    }

    private void getNews() {
        // When there is no connection, the method returns before the request is sent, after
        // clearing the refresh indicator and the load-more state.
        if (!CommonUtil.hasConnected(getActivityReference())) {
            showError(getString(R.string.mess_network_error));
            rollbackPage(mPage);
            srlRequestRv.setRefreshing(false);
            rvRequest.onLoadMoreComplete();
            return;
        }
        // With no login, the method returns without a request and without touching the refresh
        // indicator or the load-more state.
        if (!PrefUtil.isLogin(getActivityReference())) {
            return;
        }
        srlRequestRv.setRefreshing(true);
        // Final copy, so the callbacks know which page this request was for even if mPage changes
        // before they run.
        final int page = mPage;
        // Asks for 5 items per page.
        new APIService(getActivityReference()).getNews(5, page, new ICallBack() {
            @Override
            public void onResponse(String result) {
                // Parsing runs on the callback's thread, and only the view work is posted to the
                // UI thread. A null parse result leaves the list and mPage unchanged.
                final NewsResponse newsResponse = new Gson().fromJson(result, NewsResponse.class);
                getActivityReference().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (newsResponse != null) {
                            if (newsResponse.isSuccess()) {
                                // The page the request was sent for picks the branch. A later page
                                // is dropped if a refresh has since moved mPage away from it.
                                if (page == 1) {
                                    mBaseNewsAdapter.setNewses(newsResponse.getNewses());
                                } else if (mPage == page) {
                                    mBaseNewsAdapter.addNew(newsResponse.getNewses());
                                }
                            } else {
                                newsResponse.showError(getActivityReference());
                                // For example, after load-more raises mPage to 3 and page 3 fails:
                                // 3 > 1 and mPage == 3, so mPage drops to 2, and the next
                                // load-more asks for 3 again.
                                rollbackPage(page);
                            }
                        }
                        // Both indicators are cleared on every path through this runnable, success
                        // or not.
                        srlRequestRv.setRefreshing(false);
                        rvRequest.onLoadMoreComplete();
                    }
                });

            }

            @Override
            public void onErrorToken() {
                // Token errors are handed to the base fragment. This path does not clear the
                // indicators.
                userErrorToken();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                getActivityReference().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rollbackPage(page);
                        srlRequestRv.setRefreshing(false);
                        rvRequest.onLoadMoreComplete();
                    }
                });
                // The UI work is only posted, so it may run after the superclass call returns.
                super.onFailure(call, e);
            }
        });

    }

    /**
     * Lowers mPage only for a page above 1 that is still the current one. Page 1 is never rolled
     * back. If a refresh set mPage to 1 while a page-4 request was failing, mPage stays 1.
     */
    private void rollbackPage(int page) {
        if (page > 1 && mPage == page) {
            mPage--;
        }
    }
}
