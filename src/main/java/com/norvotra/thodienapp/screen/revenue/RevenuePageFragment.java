/*
 * Shows one page of statistics for a single RevenueType as four fixed rows (today, yesterday, this
 * month, last month), each with a value and, except today, a change against an earlier figure. A
 * pull to refresh, and initView once at start, calls onRefresh, which picks the presenter request
 * that fits mRevenueType. The presenter answers through onLoading, onLoadDone, updateRevenues or
 * onFailed. updateRevenues stores the Statistic that the adapter reads when binding, and reports
 * the total to the parent fragment. Tapping a row opens RevenueChartActivity with a period that
 * matches that row.
 */
package com.norvotra.thodienapp.screen.revenue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Statistic;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.mvp.fragment.MVPFragment;
import com.norvotra.thodienapp.common.service.response.StatisticResponse;
import com.norvotra.thodienapp.screen.home.atv.RevenueChartActivity;
import com.norvotra.thodienapp.screen.home.view.BaseStatisticHolder;
import com.norvotra.thodienapp.screen.home.view.ItemIssueHolder;
import com.norvotra.thodienapp.screen.home.view.ItemRevenueHolder;

public class RevenuePageFragment extends MVPFragment<RevenuePageContact.PresenterViewOps> implements SwipeRefreshLayout.OnRefreshListener, RevenuePageContact.ViewOps {

    @BindView(R.id.rv_revenue)
    RecyclerView mRevenueList;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * TOTAL is kept when no arguments are given. The type chooses the request in onRefresh, the
     * row view type, and whether change percents are treated as money.
     */
    private RevenueType mRevenueType = RevenueType.TOTAL;
    RevenueAdapter mRevenueAdapter;
    /**
     * Stays null until the first successful response, so rows bound before then show zero for both
     * the value and the change.
     */
    private Statistic mStatistic;
    /**
     * The page index from newInstance; goToRevenueChart passes it on unchanged as the "index"
     * extra.
     */
    private int mIndex;
    /**
     * The last total the server sent, cast from double, so a total of 12.9 is kept as 12. It reads
     * 0 before any load.
     */
    private long mTotal;

    public long getmTotal() {
        return mTotal;
    }

    /**
     * Sets the fields directly and also writes them into the arguments, so getArgs can restore
     * them when the system recreates the fragment without going through this factory.
     */
    public static RevenuePageFragment newInstance(RevenueType revenueType, int index) {
        RevenuePageFragment pageFragment = new RevenuePageFragment();
        pageFragment.mRevenueType = revenueType;
        pageFragment.mIndex = index;
        Bundle args = new Bundle();
        args.putSerializable("revenue_type", revenueType);
        args.putInt("index", index);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void getArgs(Bundle bundle) {
        // A missing bundle or a bundle without "revenue_type" leaves the current field values,
        // such as the TOTAL default, in place.
        if (bundle != null && bundle.containsKey("revenue_type")) {
            mRevenueType = (RevenueType) bundle.getSerializable("revenue_type");
            mIndex = bundle.getInt("index");
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_revenue_page;
    }

    @Override
    public void initView(View view) {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red, R.color.green, R.color.yellow);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The adapter must be attached before onRefresh runs, because updateRevenues calls
        // notifyDataSetChanged on it.
        mRevenueAdapter = new RevenueAdapter();
        mRevenueList.setLayoutManager(new LinearLayoutManager(getActivityReference()));
        mRevenueList.setAdapter(mRevenueAdapter);

        onRefresh();
    }

    /**
     * Maps the row position 0 to 3 onto a chart period in the same order as the TIMES labels. A
     * position outside 0 to 3 starts the activity with no "period" extra.
     */
    private void goToRevenueChart(int index) {
        Intent intent = new Intent(getActivityReference(), RevenueChartActivity.class);
        intent.putExtra("index", mIndex);

        switch (index) {
            case 0:
                intent.putExtra("period", RevenueChartActivity.PERIOD.TODAY);
                break;
            case 1:
                intent.putExtra("period", RevenueChartActivity.PERIOD.LAST_WEEK);
                break;
            case 2:
                intent.putExtra("period", RevenueChartActivity.PERIOD.THIS_MONTH);
                break;
            case 3:
                intent.putExtra("period", RevenueChartActivity.PERIOD.LAST_MONTH);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The two issue types share a single request and differ only in the number passed: 1 for
        // TOTAL_REQUEST and 2 for TOTAL_REGISTER.
        switch (mRevenueType) {
            case TOTAL:
                getPresenter().getStatisticRevenues();
                break;
            case TOTAL_BENEFIT:
                getPresenter().getStatisticBenefit();
                break;
            case TOTAL_REQUEST:
                getPresenter().getStatisticIssue(1);
                break;
            case TOTAL_REGISTER:
                getPresenter().getStatisticIssue(2);
                break;
            default:
        }
    }

    @Override
    protected Class<? extends FragmentPresenter> onRegisterPresenter() {
        return RevenuePagePresenter.class;
    }

    @Override
    public void updateRevenues(final StatisticResponse statisticResponse) {
        // The body runs on the UI thread because it touches the adapter and the parent fragment. A
        // response whose statistic is null leaves the old data, mTotal and the parent count
        // unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (statisticResponse.getStatistic() != null) {
                    mStatistic = statisticResponse.getStatistic();
                    mRevenueAdapter.notifyDataSetChanged();
                    // The cast of getParentFragment on the next line needs this page to be hosted
                    // inside a RevenueFragment, or it throws ClassCastException. The type's
                    // ordinal tells the parent which count to set.
                    mTotal = (long) statisticResponse.getStatistic().getTotal();
                    ((RevenueFragment) getParentFragment()).setCount((long) mStatistic.getTotal(), mRevenueType.ordinal());
                }
            }
        });
    }

    @Override
    public void onLoading() {
        // Not wrapped in runOnUiThread: the presenter calls it before sending the request, from
        // onRefresh, which itself runs on the UI thread.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onLoadDone() {
        // Called from the network callbacks, so stopping the spinner is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onFailed(String message) {
        // Does not stop the spinner itself; the presenter has already called onLoadDone before it
        // reports a failure.
        showError(message);
    }

    /**
     * Always holds four rows, one for each TIMES label. Every row uses the same view type, which
     * is set by mRevenueType and not by position.
     */
    private class RevenueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int REVENUE_ITEM = 0;
        private int ISSUE_ITEM = 1;
        private final String[] TIMES = new String[]{getString(R.string.revenue_today), getString(R.string.revenue_yesterday),
                getString(R.string.revenue_this_month), getString(R.string.revenue_last_month)};

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The null branch is never reached, since getItemViewType only returns REVENUE_ITEM or
            // ISSUE_ITEM.
            return viewType == REVENUE_ITEM ? ItemRevenueHolder.newInstance(parent.getContext(), parent)
                    : viewType == ISSUE_ITEM ? ItemIssueHolder.newInstance(parent.getContext(), parent)
                    : null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            BaseStatisticHolder statisticHolder = (BaseStatisticHolder) holder;
            double value = 0;
            double changeValue = 0;
            double changePercent = 0;
            // Revenue and benefit are money amounts. Requests and registrations are counts, which
            // changes how changePercentCalculate handles a zero base.
            boolean isMoney = mRevenueType == RevenueType.TOTAL_BENEFIT || mRevenueType == RevenueType.TOTAL;

            if (mStatistic != null) {
                // Each row compares with its own base: yesterday against the same day a week
                // before, this month against last month up to today, and last month against two
                // months ago. Row 0 has no base and keeps a change of 0. For example, yesterday
                // 200 against 150 gives a change of 50 and a percent of about 33.3.
                switch (position) {
                    case 0:
                        value = mStatistic.getToday();
                        break;
                    case 1:
                        value = mStatistic.getYesterday();
                        changeValue = changeValueCalculate(mStatistic.getYesterday(), mStatistic.getYesterdayLastWeek());
                        changePercent = changePercentCalculate(mStatistic.getYesterday(), mStatistic.getYesterdayLastWeek(), isMoney);
                        break;
                    case 2:
                        value = mStatistic.getThisMonth();
                        changeValue = changeValueCalculate(mStatistic.getThisMonth(), mStatistic.getTodayLastMonth());
                        changePercent = changePercentCalculate(mStatistic.getThisMonth(), mStatistic.getTodayLastMonth(), isMoney);
                        break;
                    case 3:
                        value = mStatistic.getLastMonth();
                        changeValue = changeValueCalculate(mStatistic.getLastMonth(), mStatistic.getTwoMonthAgo());
                        changePercent = changePercentCalculate(mStatistic.getLastMonth(), mStatistic.getTwoMonthAgo(), isMoney);
                        break;
                }
            }

            // The third argument is false only for row 0, the one row with no comparison values.
            statisticHolder.bindItem(TIMES[position], value, position != 0, changeValue, changePercent);
            // A new listener is set on every bind so that the click uses the position captured for
            // this binding.
            statisticHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToRevenueChart(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return TIMES.length;
        }

        @Override
        public int getItemViewType(int position) {
            boolean isRevenue = mRevenueType == RevenueType.TOTAL || mRevenueType == RevenueType.TOTAL_BENEFIT;
            return isRevenue ? REVENUE_ITEM : ISSUE_ITEM;
        }

        /**
         * The signed difference, so a value of 150 against 200 gives -50.
         */
        private double changeValueCalculate(double now, double before) {
            return now - before;
        }

        /**
         * The change of pre against after in percent, signed, e.g. 150 against 200 gives -25 and
         * 200 against 150 gives 33. When after is 0, money shows 100 and counts show pre times
         * 100, e.g. 3 requests against 0 gives 300. Both zero gives 0.
         */
        private double changePercentCalculate(double pre, double after, boolean isMoney) {
            double changePercent = 0;
            // When both are zero the result stays 0, which also avoids dividing 0 by 0.
            if (pre != 0 || after != 0) {
                double tu = pre - after;
                double mau = after;

                // With a zero base, tu equals pre. So 5 requests against 0 gives 500, while money
                // gives a flat 100.
                if (mau == 0)
                    changePercent = isMoney ? 100 : tu * 100;
                else
                    changePercent = tu / mau * 100;
            }
            return changePercent;
        }

    }


}
