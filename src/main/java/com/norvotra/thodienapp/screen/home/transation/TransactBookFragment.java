/*
 * Shows the user's balance and the transaction history for a date range and filter type, and lets
 * the user pick dates, switch types, open the withdraw screen and cancel a withdraw request. Every
 * reload goes through filter(), which checks the dates, login and network before asking the
 * presenter for histories; the presenter reports back through onLoading, onUpdateTransations and
 * onLoadDone, which drive the refresh spinner and lock the filter chips. Date picks, chip clicks,
 * swipe-to-refresh, event bus messages and a successful cancel all end in filter(). The balance is
 * read from stored preferences on start, resume and balance events.
 */
package com.norvotra.thodienapp.screen.home.transation;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.WithdrawDetailDialog;
import com.norvotra.thodienapp.common.event.ReloadMoneyEvent;
import com.norvotra.thodienapp.common.event.WithdrawSuccessEvent;
import com.norvotra.thodienapp.common.model.Transaction;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.mvp.fragment.MVPFragment;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.withdraw_money.WithdrawMoneyActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransactBookFragment extends MVPFragment<TransactionContact.PresenterViewOps> implements TransactionContact.ViewOps, FilterTypeAdapter.OnFilterSelectedListener, SwipeRefreshLayout.OnRefreshListener, TransactAdapter.OnViewWithdrawRequestListener, WithdrawDetailDialog.OnCancelWithdrawClickListener {
    /**
     * Request code for the withdraw screen, matched in onActivityResult to update the balance.
     */
    private static final int REQUEST_WITHDRAW = 10100;
    @BindView(R.id.txt_from_date)
    TextView mFromDateText;
    @BindView(R.id.txt_to_date)
    TextView mToDateText;
    @BindView(R.id.rv_transact)
    RecyclerView mListTransact;
    @BindView(R.id.txt_current_money)
    TextView mAccountMoneyText;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view_type)
    RecyclerView recyclerViewType;
    /**
     * The dates actually sent to the server; the text views show them but are only checked for
     * emptiness.
     */
    private Date mFromDate;
    private Date mToDate;

    private DatePickerDialog mDatePickerDialog;

    private FilterTypeAdapter mFilterTypeAdapter;
    private TransactAdapter mTransactAdapter;

    public TransactBookFragment() {
        // Needed so onCreateOptionsMenu is called and the notification action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so the default bus stops delivering to,
        // and holding, this fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected Class<? extends FragmentPresenter> onRegisterPresenter() {
        return TransactionPresenter.class;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_notification, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.action_notify) {
            goToNotification();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void getArgs(Bundle arguments) {

    }

    @Override
    public int getContentView() {
        return R.layout.fragment_transact_book;
    }

    @Override
    public void initView(View rootView) {

        // Runs first because filter() below reads the selected type from this adapter, and any
        // held type must be selected before that first load.
        setupTypeFilters();

        // Default range is the last seven days: if today is the 15th, the from date is the 8th at
        // the same time of day.
        Calendar instance = Calendar.getInstance();
        mToDate = instance.getTime();
        instance = Calendar.getInstance();
        instance.add(Calendar.DAY_OF_MONTH, -7);
        mFromDate = instance.getTime();
        mFromDateText.setText(StringUtil.formatDate(mFromDate));
        mToDateText.setText(StringUtil.formatDate(mToDate));
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.red,
                R.color.blue,
                R.color.yellow,
                R.color.green);

        mTransactAdapter = new TransactAdapter();
        mTransactAdapter.setmOnViewWithdrawRequestListener(this);
        mListTransact.setLayoutManager(new LinearLayoutManager(getActivityReference()));
        mListTransact.setAdapter(mTransactAdapter);

        filter();
        setupMoney();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the balance each time the fragment returns to the front, such as after the
        // withdraw screen closes.
        setupMoney();
    }

    private void setupTypeFilters() {
        this.mFilterTypeAdapter = new FilterTypeAdapter();
        this.mFilterTypeAdapter.setmOnFilterSelectedListener(this);
        recyclerViewType.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewType.setAdapter(mFilterTypeAdapter);
        // Applies a type given through setFilterType before the view existed, then clears it so it
        // is used once; the type's id serves as its list position.
        if (mHeldFilterType != null) {
            recyclerViewType.scrollToPosition(mHeldFilterType.getId());
            mFilterTypeAdapter.setmSelectedType(mHeldFilterType);
            mHeldFilterType = null;
        }
    }

    /** A type given before the view is made, selected before the first load. */
    private FilterType mHeldFilterType;

    /**
     * Selects a filter type from outside; before initView has built the adapter it only stores the
     * type, otherwise it scrolls to the chip, selects it and reloads at once.
     */
    public void setFilterType(FilterType filterType){
        if (mFilterTypeAdapter == null) {
            mHeldFilterType = filterType;
            return;
        }
        recyclerViewType.smoothScrollToPosition(filterType.getId());
        mFilterTypeAdapter.setmSelectedType(filterType);
        onRefresh();
    }

    /**
     * Delivered on the main thread; rereads the balance and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadMoney(ReloadMoneyEvent event) {
        setupMoney();
        onRefresh();
    }

    /**
     * Reloads the list and the balance after a withdraw succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawSuccess(WithdrawSuccessEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRefresh();
                setupMoney();
            }
        });
    }

    @Override
    public void setupMoney() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the balance stored in preferences, formatted by getPriceVND; nothing is
                // fetched from the server here.
                mAccountMoneyText.setText(StringUtil.getPriceVND(PrefUtil.getCurrentBalance(getActivityContext())));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the withdraw screen updates the balance; other results
        // leave it as shown.
        if (requestCode == REQUEST_WITHDRAW && resultCode == Activity.RESULT_OK) {
            // Reads the balance from the stored login user, or shows 0 when not logged in; the
            // cast to long drops any fraction, so 1500.75 shows as 1500.
            double currentBalance = 0;
            if (PrefUtil.isLogin(getActivityReference())) {
                currentBalance = PrefUtil.getLoginUser(getActivityReference()).getBalance();
            }
            mAccountMoneyText.setText(StringUtil.getPriceVND((long) currentBalance));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the notification screen of the home activity
     *
     */
    private void goToNotification() {
        if (getActivityReference() != null && getActivityReference() instanceof HomeActivity) {
            ((HomeActivity) getActivityReference()).openNotification();
        }
    }

    /**
     * show date picker
     *
     * @param pickerView - view show date picker
     */
    @OnClick({R.id.view_select_from_date, R.id.view_select_to_date})
    protected void showDatePicker(final View pickerView) {
        Calendar newCalendar = Calendar.getInstance();

        // The from picker opens on the current from date; the to picker, or the from picker when
        // no from date is set, opens on the to date, falling back to today.
        if (pickerView.getId() == R.id.view_select_from_date && mFromDate != null) {
            newCalendar.setTime(mFromDate);
        } else if (mToDate != null) {
            newCalendar.setTime(mToDate);
        }

        mDatePickerDialog = new DatePickerDialog(getActivityReference(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Starts from now and replaces only year, month and day, so the stored date keeps
                // the current time of day; monthOfYear is zero-based like Calendar.MONTH.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                int viewId = pickerView.getId();
                switch (viewId) {
                    case R.id.view_select_from_date:
                        mFromDate = newDate.getTime();
                        mFromDateText.setText(StringUtil.formatDate(newDate.getTime()));
                        break;
                    case R.id.view_select_to_date:
                        mToDate = newDate.getTime();
                        mToDateText.setText(StringUtil.formatDate(newDate.getTime()));
                        break;
                    default:
                        break;
                }

                // Each pick reloads the list with the new range.
                mDatePickerDialog.dismiss();
                filter();
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        int viewId = pickerView.getId();
        DatePicker datePicker = mDatePickerDialog.getDatePicker();
        switch (viewId) {
            case R.id.view_select_from_date:
                // The from date cannot pass the to date; with no to date, the cap is the date the
                // picker opened on.
                if (mToDate != null) {
                    datePicker.setMaxDate(mToDate.getTime());
                } else {
                    datePicker.setMaxDate(newCalendar.getTimeInMillis());
                }
                break;
            case R.id.view_select_to_date:
                if (mFromDate != null) {
                    // The to date cannot be earlier than the from date, and its cap is today.
                    datePicker.setMinDate(mFromDate.getTime());
                }
                datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
                break;
            default:
                break;
        }

        mDatePickerDialog.show();
    }

    @OnClick(R.id.btn_withdraw_register)
    protected void goToWithdrawRegister() {
        Intent intent = new Intent(getActivityReference(), WithdrawMoneyActivity.class);
        // Started for a result so onActivityResult can update the balance when the screen returns
        // OK.
        startActivityForResult(intent, REQUEST_WITHDRAW);
    }

    /**
     * Validate form
     *
     * @param fromDate - from date
     * @param toDate   - to date
     * @return - TRUE: valid
     */
    private boolean validate(String fromDate, String toDate) {
        // Only checks that each shown date text is non-empty; it does not compare the two dates.
        return !StringUtil.isEmpty(fromDate) && !StringUtil.isEmpty(toDate);
    }

    private void filter() {
        // If either text is empty, filter() returns without sending a request or changing the
        // refresh indicator.
        String fromDate = mFromDateText.getText().toString().trim();
        String toDate = mToDateText.getText().toString().trim();
        if (!validate(fromDate, toDate)) {
            return;
        }

        // When not logged in, no request is made and the spinner is stopped in case a swipe
        // started it.
        if (!PrefUtil.isLogin(getActivityReference())) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        if (CommonUtil.hasConnected(getActivityReference())) {
            // Dates go out in the server date format and the type as its FilterType id, so REFUND
            // sends 4.
            getPresenter().getHistoriesTransation(StringUtil.SERVER_DATE_FORMAT.format(mFromDate),
                    StringUtil.SERVER_DATE_FORMAT.format(mToDate),
                    mFilterTypeAdapter.getmSelectedType().getId());
        } else {
            showError(getString(R.string.mess_network_error));
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Swipe-to-refresh, chip selection, event handlers and cancel success all reload through here.
     */
    @Override
    public void onRefresh() {
        filter();
    }

    /**
     * The new type is already stored in the adapter, which filter() reads.
     */
    @Override
    public void onSelectedType(FilterType type) {
        onRefresh();
    }

    @Override
    public void onLoading() {
        // Locks the filter chips so the type cannot change while this request runs.
        mFilterTypeAdapter.setmLoading(true);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onLoadDone() {
        // Unlocks the chips; the spinner is stopped on the UI thread.
        mFilterTypeAdapter.setmLoading(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onFailed(String mess) {
        showError(mess);
    }

    @Override
    public void onUpdateTransations(final ArrayList<Transaction> transactions) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the whole list with the new result.
                mTransactAdapter.setTransactions(transactions);
            }
        });
    }

    @Override
    public void onCancelWithdrawSuccess(String mess) {
        // After a cancel succeeds the list reloads so the request's new state is shown.
        showToast(mess);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
    }

    @Override
    public void onCancelWithdraw(Transaction transaction) {
        // Only cancels when the transaction has type detail; that detail's id, not the
        // transaction's, is sent to the presenter.
        if (transaction.getTransactionTypeDetail() != null) {
            getPresenter().cancelWithdrawRequest(transaction.getTransactionTypeDetail().getId());
        }
    }

    @Override
    public void onViewWithdraw(Transaction transaction) {
        // Passes this fragment as the cancel listener, so a cancel in the dialog comes back to
        // onCancelWithdraw.
        WithdrawDetailDialog.show(getFragmentManager(), transaction, this);
    }
}
