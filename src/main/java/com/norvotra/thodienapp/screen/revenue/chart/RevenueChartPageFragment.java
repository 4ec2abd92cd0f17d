/*
 * Draws one bar chart, chosen by the page index in its arguments, which is used as a RevenueType
 * ordinal. While started, the fragment subscribes to the sticky DatePickerEvent on the default
 * EventBus. Each delivery, including the last event on registering, formats the range for the
 * server and calls the endpoint for this type. On success the bars are rebuilt as rows in
 * chart_layout, with each value's bar length relative to the largest value in the response.
 */
package com.norvotra.thodienapp.screen.revenue.chart;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.frg.BaseFragment;
import com.norvotra.thodienapp.common.model.StatisticGraph;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.StatisticResponse;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.screen.home.atv.RevenueChartActivity;
import com.norvotra.thodienapp.screen.revenue.RevenueType;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * One chart of RevenueChartActivity, in the order of RevenueType: revenue, requests worked,
 * requests registered or benefit, a bar per day of the range the activity posts.
 */
public class RevenueChartPageFragment extends BaseFragment {

    private static final String ARG_TITLE = "title";
    /**
     * Key for the page index, which getArgs reads back into mIndex.
     */
    private static final String ARG_INDEX = "index";

    @BindView(R.id.chart_layout)
    LinearLayout mChartLayout;
    @BindView(R.id.view_no_data)
    TextView mViewNoData;

    /**
     * Used as an index into RevenueType.values(), so it must be a valid ordinal. Without arguments
     * it stays 0, which is TOTAL.
     */
    private int mIndex;

    public static RevenueChartPageFragment newInstance(String title, int index) {
        RevenueChartPageFragment fragment = new RevenueChartPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_revenue_chart_page;
    }

    @Override
    public void getArgs(Bundle bundle) {
        if (bundle != null) {
            mIndex = bundle.getInt(ARG_INDEX);
        }
    }

    @Override
    public void initView(View rootView) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart means the sticky subscriber gets the latest range each time the
        // fragment starts, so the data is fetched again on every start.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop stops any delivery once the fragment is no longer
        // visible.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * MAIN mode runs the handler on the UI thread. The network callbacks below still hop back to
     * it with runOnUiThread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDatePicked(RevenueChartActivity.DatePickerEvent event) {
        String from = StringUtil.serverDate(event.getFrom());
        String to = StringUtil.serverDate(event.getTo());
        // One callback serves all four endpoints, because each reply is parsed into the same
        // StatisticResponse.
        APIService service = new APIService(getActivityReference());
        ICallBack callBack = new ICallBack() {
            @Override
            public void onResponse(String response) {
                // The parse runs on the callback's thread, and only the drawing moves to the UI
                // thread. A null result, for example from an empty body, leaves the chart
                // unchanged.
                final StatisticResponse statistic = new Gson().fromJson(response, StatisticResponse.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (statistic == null) return;
                        if (statistic.isSuccess()) {
                            showChart(statistic);
                        } else {
                            statistic.showError(getActivityReference());
                        }
                    }
                });
            }

            @Override
            public void onErrorToken() {
                userErrorToken();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Runs the base callback's own failure handling first, then shows the network
                // error on screen.
                super.onFailure(call, e);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showError(getString(R.string.mess_network_error));
                    }
                });
            }
        };
        // TOTAL_REQUEST and TOTAL_REGISTER call the same issue endpoint, with 1 and 2 as its first
        // argument.
        switch (RevenueType.values()[mIndex]) {
            case TOTAL:
                service.statisticRevenueGraph(from, to, callBack);
                break;
            case TOTAL_REQUEST:
                service.statisticIssueGraph(1, from, to, callBack);
                break;
            case TOTAL_REGISTER:
                service.statisticIssueGraph(2, from, to, callBack);
                break;
            case TOTAL_BENEFIT:
                service.statisticBenefitGraph(from, to, callBack);
                break;
        }
    }

    /**
     * Picks the number each bar measures. Both issue types read getTotalIssue, because they differ
     * only in which request was sent.
     */
    private double valueOf(StatisticGraph point) {
        switch (RevenueType.values()[mIndex]) {
            case TOTAL:
                return point.getTotalRevenue();
            case TOTAL_BENEFIT:
                return point.getTotalInterest();
            default:
                return point.getTotalIssue();
        }
    }

    private void showChart(StatisticResponse statistic) {
        RevenueType type = RevenueType.values()[mIndex];
        // Takes the list from the response that matches this page's type, using the same mapping
        // as valueOf.
        List<StatisticGraph> points = type == RevenueType.TOTAL ? statistic.getRevenues()
                : type == RevenueType.TOTAL_BENEFIT ? statistic.getInterests() : statistic.getIssues();
        // Clears the old bars first, so picking a new range replaces the chart instead of adding
        // to it.
        mChartLayout.removeAllViews();
        mViewNoData.setVisibility(points.isEmpty() ? View.VISIBLE : View.GONE);
        // max starts at 0, so it stays 0 when the list is empty or every value is 0 or below.
        double max = 0;
        for (StatisticGraph point : points) {
            max = Math.max(max, valueOf(point));
        }
        LayoutInflater inflater = LayoutInflater.from(getActivityReference());
        for (StatisticGraph point : points) {
            View row = inflater.inflate(R.layout.item_revenue_chart_bar, mChartLayout, false);
            // For revenue and benefit the value is cast to long and formatted as a price. For the
            // issue types it is printed as a plain whole number, so any fraction is dropped.
            double value = valueOf(point);
            ((TextView) row.findViewById(R.id.tv_date)).setText(StringUtil.graphDate(point.getDate()));
            ((TextView) row.findViewById(R.id.tv_value)).setText(type == RevenueType.TOTAL || type == RevenueType.TOTAL_BENEFIT
                    ? StringUtil.getPriceVND((long) value) : String.valueOf((long) value));
            View bar = row.findViewById(R.id.view_bar);
            bar.setBackgroundColor(ContextCompat.getColor(getActivityReference(), R.color.colorPrimary));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bar.getLayoutParams();
            // The bar and view_rest split the row by weight. With max 400 and value 100, the bar
            // gets 0.25 and the rest 0.75. When max is 0, every bar gets 0, which avoids dividing
            // by zero.
            params.weight = max > 0 ? (float) (value / max) : 0;
            ((LinearLayout.LayoutParams) row.findViewById(R.id.view_rest).getLayoutParams()).weight = 1 - params.weight;
            mChartLayout.addView(row);
        }
    }
}
