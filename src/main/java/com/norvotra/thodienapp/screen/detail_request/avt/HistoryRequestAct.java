/*
 * Shows the activity history of one issue. initView sets up the toolbar, reads the issue id and
 * avatar url from the launching intent, configures the list and immediately fetches the history.
 * The fetch posts the access token and issue id to /issue/history, parses the JSON reply with
 * Gson, and passes the entries to HistoryRequestAdapter on the UI thread. The swipe-refresh
 * spinner marks a fetch in progress and is turned off after every reply or network failure.
 */
package com.norvotra.thodienapp.screen.detail_request.avt;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.act.BaseActivity;
import com.norvotra.thodienapp.common.service.APIClient;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.ListHistoryResponse;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.screen.detail_request.adapter.HistoryRequestAdapter;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

public class HistoryRequestAct extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener  {
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private HistoryRequestAdapter mAdapter;
    /**
     * Read once in initView from the issue_id extra. If it is missing or empty, no request is sent
     * and the list stays empty.
     */
    private String mIssueID;
    /**
     * Passed to the adapter before the first fetch, so it has to be read before setmRecyclerView
     * runs.
     */
    private String mUserAvatar;

    @Override
    protected int getContentView() {
        return R.layout.act_history_request;
    }

    @Override
    protected void initView() {
        setupToolbar();
        mTitle.setText(getString(R.string.history_request));
        // With no extras, both fields stay null.
        if (getIntent().getExtras() != null) {
            mIssueID = getIntent().getExtras().getString("issue_id");
            mUserAvatar = getIntent().getExtras().getString("avatar");
        }
        // Runs after the extras are read, because it hands the avatar to the adapter and starts
        // the fetch that needs the issue id.
        setmRecyclerView();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        // Clears the default title so only mTitle's text shows in the toolbar.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow arrives as android.R.id.home and closes the screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setmRecyclerView() {
        this.mAdapter = new HistoryRequestAdapter(this);
        this.mAdapter.setmAvatarUrl(this.mUserAvatar);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        this.mRecyclerView.addItemDecoration(dividerItemDecoration);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mRecyclerView.setAdapter(this.mAdapter);
        this.mSwipeRefreshLayout.setOnRefreshListener(this);
        this.mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.red,R.color.green,R.color.yellow);
        getListHistory();
    }

    private void getListHistory() {
        // Without a connection, only an error is shown and no spinner starts. If the user is not
        // logged in or the issue id is empty, the method returns without any feedback.
        if (!CommonUtil.hasConnected(this)) {
            showError(getString(R.string.mess_network_error));
        } else if (PrefUtil.isLogin(this) && !StringUtil.isEmpty(this.mIssueID)) {
            this.mSwipeRefreshLayout.setRefreshing(true);
            // The parameters go into a TreeMap, so they iterate in key order: access_token before
            // issue_id.
            SortedMap<String, String> params = new TreeMap<>();
            params.put("access_token", PrefUtil.getAccessToken(this));
            params.put("issue_id", this.mIssueID);

            APIClient.getInstance().execPost("/issue/history", params, new ICallBack() {
                @Override
                public void onResponse(String result) {
                    // Parsing happens on the callback's thread. Only the adapter update and the
                    // spinner change are posted with runOnUiThread.
                    final ListHistoryResponse historyResponse = new Gson().fromJson(result, ListHistoryResponse.class);
                    // A reply that Gson parses to null, such as an empty body, skips both branches
                    // but still reaches the spinner reset below.
                    if (historyResponse != null) {
                        if (historyResponse.isSuccess()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.setmListActivityHistories(historyResponse.getListHistoryActivities());
                                }
                            });
                        } else {
                            showError(historyResponse.getMessage());
                        }
                    }
                    // Runs after success, error message or null parse alike, so the spinner always
                    // stops once a reply arrives.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }

                @Override
                public void onErrorToken() {
                    userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Runs the ICallBack default failure handling first, then turns the spinner
                    // off on the UI thread.
                    super.onFailure(call, e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh shows the spinner for 3000 ms and then hides it. It does not call
        // getListHistory, so the list content stays as it was.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
    }
}
