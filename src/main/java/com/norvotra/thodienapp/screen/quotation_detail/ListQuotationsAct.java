/*
 * Lists the quotations for one issue and reloads them on pull-to-refresh or on an
 * OnReloadListQuotationEvent. The issue id is read from the intent in initView before the first
 * request, and every later load reuses it. Results come back through updateListQuotations or
 * onFailed, and both stop the refresh spinner on the UI thread.
 */
package com.norvotra.thodienapp.screen.quotation_detail;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.event.OnReloadListQuotationEvent;
import com.norvotra.thodienapp.common.model.Quotation;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.screen.quotation_detail.adapter.ListPriceReportAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListQuotationsAct extends MVPActivity<ListQuotationsContact.PresenterViewOps> implements ListQuotationsContact.ViewOps, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.view_no_data)
    View mNoData;

    private ListPriceReportAdapter mAdapter;
    /**
     * Set from the "issue_id" extra; without extras it stays null and is passed to the presenter
     * as null.
     */
    private String mIssueID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.act_list_recyclerview;
    }

    @Override
    protected void initView() {

        setupToolbar();
        mTitle.setText(getString(R.string.danh_sach_bao_gia));

        // Must run before setmRecyclerView, which starts the first load with this id.
        if (getIntent().getExtras() != null) {
            mIssueID = getIntent().getExtras().getString("issue_id");
        }
        setmRecyclerView();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setmRecyclerView() {
        mAdapter = new ListPriceReportAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red, R.color.green, R.color.yellow);

        // The first load starts here once the adapter exists, because updateListQuotations writes
        // into mAdapter.
        getPresenter().getListQuotations(mIssueID);
    }

    @Override
    public void onRefresh() {
        getPresenter().getListQuotations(mIssueID);
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return ListQuotationsPresenter.class;
    }


    @Override
    public void updateListQuotations(final ArrayList<Quotation> quotations) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No separate done callback exists here, so the result path stops the spinner
                // itself.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.setmListQuotations(quotations);
                // Counted after the adapter receives the list, so an empty list shows the no-data
                // view.
                if (mAdapter.getItemCount() > 0) {
                    mNoData.setVisibility(View.GONE);
                } else {
                    mNoData.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void onFailed(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showError(message);
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onLoading() {
        // Called by the presenter before a request, not posted to the UI thread.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadEvent(OnReloadListQuotationEvent event){
        onRefresh();
    }
}
