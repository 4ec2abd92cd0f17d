/*
 * Shows one tab of the user's issue list, loaded page by page from /issue/list, with
 * pull-to-refresh and load-more. The REQ_TYPE argument picks the tab, which maps to a server
 * status filter. mPage tracks the page last asked for; a reload replaces the adapter's list and a
 * load-more appends to it. Register on an item opens a date-time picker, then a confirm dialog,
 * then the presenter call. Cancel goes through a confirm dialog to the presenter. Success posts
 * OnReloadEvent so every registered list fragment reloads, and a registration also opens the
 * issue's detail screen.
 */
package com.norvotra.thodienapp.screen.home.req;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.model.Issue;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.mvp.fragment.MVPFragment;
import com.norvotra.thodienapp.common.service.APIClient;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.ListIssueResponse;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.ItemRequestHolder;
import com.norvotra.thodienapp.common.view.LoadMoreRecyclerView;
import com.norvotra.thodienapp.screen.detail_request.avt.DetailRequestAct;
import com.norvotra.thodienapp.screen.detail_request.dialog.TimerPickerDialog;
import com.norvotra.thodienapp.screen.detail_request.itf.OnDateTimePickerListener;
import com.norvotra.thodienapp.screen.detail_request.util.IssueService;
import com.norvotra.thodienapp.screen.home.adapter.ReqAdapter;
import com.norvotra.thodienapp.screen.home.model.EnumReqType;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReqListFrg extends MVPFragment<ReqListContact.PresenterViewOps>
        implements LoadMoreRecyclerView.LoadMoreListener, ReqListContact.ViewOps,
        SwipeRefreshLayout.OnRefreshListener, ItemRequestHolder.OnRegistWorkTimeClick, OnDateTimePickerListener {

    /**
     * Bundle key for the tab, stored as an EnumReqType ordinal.
     */
    public static final String REQ_TYPE = "request type";
    @BindView(R.id.rv_request)
    LoadMoreRecyclerView mRvRequest;
    @BindView(R.id.srl_request_rv)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.view_no_data)
    View mNoData;
    ReqAdapter mReqAdapter;

    private int mRequestType;
    /**
     * Page last requested, starting at 1; the server is sent 20 items per page.
     */
    private int mPage = 1;
    /**
     * Comma-separated status codes sent as "status"; the default "0" stays if the tab index
     * matches no branch below.
     */
    private String mStatus = "0";
    /**
     * Adapter position of the issue being registered, or -1 when none; reset after success or
     * failure.
     */
    private int mSelectedIndex = -1;
    /**
     * Issue picked in doRegistClick, read later by onDone and registerSuccess.
     */
    private Issue mIssue;
    private TimerPickerDialog mTimePickerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so reload events reach this fragment from
        // creation to destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        return R.layout.frg_req_list;
    }

    @Override
    public void getArgs(Bundle bundle) {
        // Bundle.getInt yields 0 when the key is absent.
        mRequestType = bundle.getInt(REQ_TYPE);
    }

    @Override
    public void initView(View view) {
        // Must run before getListIssue, because it sets mStatus and creates the adapter that the
        // response fills.
        getReqList(mRequestType);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.red,
                R.color.green,
                R.color.yellow);
       mSwipeRefreshLayout.setOnRefreshListener(this);
        getListIssue(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadEvent(OnReloadEvent reloadEvent) {
        // The page is reset first so the reload asks for page 1, not the last loaded page.
        mPage  = 1;
        getListIssue(true);
    }

    private void getReqList(int reqType) {
        // issue status codes the server filters on for each tab
        if (reqType == EnumReqType.DOING.ordinal()) {
            mStatus = "1,2,3,4,5,6,7,9";
        } else if (reqType == EnumReqType.NEW.ordinal()) {
            mStatus = "0";
        } else if (reqType == EnumReqType.DONE.ordinal()) {
            mStatus = "8";
        }else  if(reqType == EnumReqType.REJECT.ordinal()){
            mStatus = "-1,10";
        }

        mReqAdapter = new ReqAdapter(getActivityReference());
        // Only the REJECT tab's adapter is flagged as the canceled tab.
        mReqAdapter.setCanceledTab(reqType == EnumReqType.REJECT.ordinal());
        mReqAdapter.setmRegistWorkTimeClick(this);
        mRvRequest.setLoadMoreListener(this);
        mRvRequest.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRvRequest.setAdapter(mReqAdapter,true);

    }

    /**
     * Requests page mPage for the current status filter. With isReload the spinner is shown and
     * the result replaces the list; otherwise the result is appended.
     */
    public  void getListIssue(final boolean isReload) {
        // Without a network an error is shown, no request is sent and the loading states end.
        if (!CommonUtil.hasConnected(getContext())) {
            // A load-more has already raised mPage, so it is undone here; a reload was set to 1 by
            // its caller and is left alone.
            if (!isReload)
                mPage--;
            mSwipeRefreshLayout.setRefreshing(false);
            mRvRequest.onLoadMoreComplete();
            showError(getString(R.string.mess_network_error));
            return;
        }

        if (getContext() == null || !PrefUtil.isLogin(getContext())) {
            return;
        }

        if(isReload)
            mSwipeRefreshLayout.setRefreshing(true);

        // The TreeMap keeps the request parameters ordered by key.
        SortedMap<String, String> params = new TreeMap<>();
        params.put("access_token", PrefUtil.getAccessToken(getContext()));
        params.put("status", mStatus);
        // Captured so the callbacks can tell whether mPage has changed since this request was
        // sent.
        final int page = mPage;
        params.put("page", String.valueOf(page));
        params.put("page_size", "20");
        params.put("lang_code", CommonUtil.getLanguageCode());
        APIClient.getInstance().execPost("/issue/list", params, new ICallBack() {
            @Override
            public void onResponse(String response) {
                // Adapter and view changes are posted with runOnUiThread rather than made directly
                // in this callback.
                ListIssueResponse issueResponse = new Gson().fromJson(response, ListIssueResponse.class);
                if (issueResponse != null) {
                    if (issueResponse.isSuccess() && issueResponse.getListIssue() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(isReload){
                                    mReqAdapter.setmListIssue(issueResponse.getListIssue());
                                    // An empty first page shows the no-data view; appended pages
                                    // never change it.
                                    if(issueResponse.getListIssue() == null || issueResponse.getListIssue().isEmpty())
                                        setNodataView(true);
                                    else
                                        setNodataView(false);

                                }else
                                    mReqAdapter.addListIssue(issueResponse.getListIssue());

                            }
                        });
                    }
                }

                // True only when the page was applied above; anything else counts as a failed
                // load.
                final boolean loaded = issueResponse != null && issueResponse.isSuccess()
                        && issueResponse.getListIssue() != null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: mPage 2, load-more raises it to 3, page 3 fails, so mPage
                        // returns to 2 and the next load-more asks for 3 again. If a refresh set
                        // mPage to 1 in the meantime, mPage differs from page (3) and nothing is
                        // rolled back.
                        if (!isReload && !loaded && mPage == page)
                            mPage--;
                        // Both loading indicators end whatever the outcome, for a reload or a
                        // load-more.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mRvRequest.onLoadMoreComplete();
                    }
                });

            }

            @Override
            public void onErrorToken() {
                userErrorToken();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Same rollback rule as in the response path.
                        if (!isReload && mPage == page)
                            mPage--;
                        mSwipeRefreshLayout.setRefreshing(false);
                        mRvRequest.onLoadMoreComplete();
                    }
                });
            }
        });
    }

    private void setNodataView(boolean isNodata) {
        if (isNodata) {
            mNoData.setVisibility(View.VISIBLE);
        } else {
            mNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        // Increased before the request and rolled back if it is skipped or fails, so the same
        // page is asked for on the next load-more.
        mPage ++;
        getListIssue(false);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh starts paging over from page 1.
        mPage = 1;
        getListIssue(true);
    }

    @Override
    public void doRegistClick(Issue issue, int pos) {
        // A null issue is ignored and the selection is left unchanged.
        if(issue != null) {
            mIssue = issue;
            mSelectedIndex = pos;
            // A picker that is still showing is dismissed, so only one is on screen.
            if (mTimePickerDialog != null && mTimePickerDialog.isVisible())
                mTimePickerDialog.dismiss();

            mTimePickerDialog = new TimerPickerDialog();
            // The planned time is in seconds; the 1000L factor keeps the multiplication in long,
            // e.g. 1,500,000,000 s becomes 1,500,000,000,000 ms, which int cannot hold.
            Date pickerDate = new Date(issue.getPlanned_at() * 1000L);
            mTimePickerDialog.setmCurrentDate(pickerDate);
            // The picker limits come from the planned time and from the date
            // IssueService.getMaxDate derives from it.
            mTimePickerDialog.setmMax(IssueService.getMaxDate(pickerDate), pickerDate);
            mTimePickerDialog.setmOnDateTimePickerListener(this);
            mTimePickerDialog.show(getActivity().getSupportFragmentManager(), "datetime");
        }
    }

    @Override
    public void cancelRegistTime(final Issue issue, int pos) {
        // Confirming sends the issue ID as a string to the presenter; declining does nothing.
        showConfirmDialog(null,
                getString(R.string.cancel_regist_time_work_confirm),
                getString(R.string.ok),
                getString(R.string.cancel),
                new BaseDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick() {
                        getPresenter().canceRegistTime(String.valueOf(issue.getId()));
                    }
                },
                new BaseDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick() {

                    }
                });
    }

    @Override
    public void onDone(Date date) {
        if (getActivity() != null) {
            showConfirmDialog(getString(R.string.title_comfirm_tim), new SimpleDateFormat(getString(R.string.date_time_formatter)).format(date),
                    getString(R.string.confirm),
                    getString(R.string.try_again),
                    new BaseDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            // Uses mIssue from the most recent doRegistClick.
                            getPresenter().registTimeToWork(String.valueOf(mIssue.getId()), date);
                        }
                    },
                    new BaseDialog.OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick() {
                            // "Try again" shows the same picker instance again, so the user can
                            // choose another time.
                            if (getActivity() != null)
                                mTimePickerDialog.show(getActivity().getSupportFragmentManager(), "timmer");
                        }
                    });
        }
    }

    @Override
    protected Class<? extends FragmentPresenter> onRegisterPresenter() {
        return ReqListPresenter.class;
    }

    @Override
    public void registerSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new OnReloadEvent());
                showToast(getString(R.string.regist_time_success));
                // Skipped when no position was stored.
                if(mSelectedIndex > -1)
                    mReqAdapter.removeItem(mSelectedIndex);

                // Status 1 is one of the codes in the DOING filter, so the issue the detail screen
                // receives already shows as in progress.
                mIssue.setStatus(1);
                // A sticky post is delivered to subscribers that register later, so
                // DetailRequestAct can pick up the issue after it starts.
                EventBus.getDefault().postSticky(mIssue);
                Intent intent = new Intent(getActivity(), DetailRequestAct.class);
                intent.putExtra("has_previous", true);
                getActivity().startActivity(intent);

                mSelectedIndex = -1;
                mIssue= null;
            }
        });
    }

    @Override
    public void onFailed(String message) {
        mSelectedIndex = -1;
        mIssue = null;
        if(!StringUtil.isEmpty(message))
        showAlertDialog(message);
    }

    @Override
    public void cancelRegistSuccess(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSelectedIndex = -1;
                mIssue = null;
                // The reload event makes this and the other list fragments reload page one.
                EventBus.getDefault().post(new OnReloadEvent());
            }
        });
    }
}
