/*
 * Shows a paged list of issues fetched from the server, narrowed by a slide-down panel with an
 * issue-code field, a from/to date pair and four status toggle buttons. The code and the other
 * criteria push each other aside: typing a code deselects the toggles, tapping a toggle clears the
 * code, and the date pickers open only while the code is empty. Applying the panel, pulling to
 * refresh and scrolling to the end all go through doFilter. It posts the criteria plus mPage to
 * "/issue/list" and then either replaces or appends the adapter's list. mPage is shared by those
 * paths and is lowered again when a load-more request cannot be made or fails.
 */
package com.norvotra.thodienapp.screen.filter.atv;

import android.app.DatePickerDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.act.BaseActivity;
import com.norvotra.thodienapp.common.service.APIClient;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.ListIssueResponse;
import com.norvotra.thodienapp.common.util.AnimUtil;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.LoadMoreRecyclerView;
import com.norvotra.thodienapp.screen.filter.view.SquareButton;
import com.norvotra.thodienapp.screen.home.adapter.ReqAdapter;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * Acts as its own refresh and load-more listener, so both gestures arrive in onRefresh and
 * onLoadMore below.
 */
public class FilterActivity extends BaseActivity
		implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

	private static final String TAG = FilterActivity.class.getSimpleName();

	@BindView(R.id.main_layout)
	View mFilterContainView;

	@BindView(R.id.tv_title)
	TextView mHeaderText;

	@BindView(R.id.toolbar)
	Toolbar mToolbar;

	@BindView(R.id.rv_filter_result)
	LoadMoreRecyclerView mListResult;

	@BindView(R.id.view_filter)
	View mFilterView;

	@BindView(R.id.view_filter_background)
	View mFilterOverlay;

	@BindView(R.id.txt_filter_code)
	TextView mFilterText;

	@BindView(R.id.btn_clear_code)
	ImageView mClearTextButton;

	@BindView(R.id.txt_from_date)
	TextView mFromDateText;

	@BindView(R.id.txt_to_date)
	TextView mToDateText;

	@BindView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout mSwipeRefreshLayout;

	@BindView(R.id.view_no_data)
	View viewNoData;

	@BindView(R.id.btn_filter_done)
	SquareButton btnFilterDone;

	@BindView(R.id.btn_filter_progress)
	SquareButton btnFilterProgress;

	@BindView(R.id.btn_filter_new)
	SquareButton btnFilterNew;

	@BindView(R.id.btn_filter_cancel)
	SquareButton btnFilterCancel;

	/**
	 * Created in initView in filter mode; doFilter replaces its list on reloads and appends to it
	 * on load-more.
	 */
	ReqAdapter mFilterAdapter;

	/**
	 * Set by the date dialog to seed the next dialog and bound the other picker; requests send the
	 * text of mFromDateText and mToDateText rather than these values.
	 */
	private Date mFromDate;

	private Date mToDate;

	DatePickerDialog mDatePickerDialog;

	/**
	 * One-based page sent with each request: reset to 1 before reloads, raised before a load-more
	 * and lowered when that load-more cannot complete.
	 */
	private int mPage = 1;

	@Override
	protected int getContentView() {
		return R.layout.scr_filter;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_filter, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean isClickHandle;
		// The home case has no break, so after onBackPressed it falls through to default and the
		// result comes from super.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
		default:
			isClickHandle = super.onOptionsItemSelected(item);
			break;
		// The menu action toggles the same panel that a tap on the overlay closes.
		case R.id.action_filter:
			toogleFilterView();
			isClickHandle = true;
			break;
		}
		return isClickHandle;
	}

	@Override
	protected void initView() {
		CommonUtil.dismissSoftKeyboard(mFilterContainView, this);
		setSupportActionBar(mToolbar);
		setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
		mHeaderText.setText(R.string.filter_title);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red, R.color.green, R.color.yellow);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mFilterAdapter = new ReqAdapter(FilterActivity.this);
		mFilterAdapter.setmIsFilter(true);
		mListResult.setLoadMoreListener(this);
		mListResult.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		mListResult.setAdapter(mFilterAdapter, true);
		mFilterOverlay.setOnTouchListener(mOverlayTouchListener);
		mFilterText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// A non-empty code deselects every status toggle, and the clear button shows only
				// while the field holds text.
				String text = editable.toString();
				if (StringUtil.isEmpty(text)) {
					mClearTextButton.setVisibility(View.GONE);
				} else {
					disableOptionButton();
					mClearTextButton.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * getStatus reads these selected states, so after this call it returns an empty string.
	 */
	private void disableOptionButton() {
		btnFilterCancel.setSelected(false);
		btnFilterDone.setSelected(false);
		btnFilterNew.setSelected(false);
		btnFilterProgress.setSelected(false);
	}

	@OnClick(R.id.btn_clear_code)
	protected void clearCode() {
		mFilterText.setText("");
		mFilterText.clearFocus();
	}

	@OnClick({ R.id.view_select_from_date, R.id.view_select_to_date })
	protected void showDatePicker(final View pickerView) {
		// The dialog opens only while the code field is empty; with a code entered the tap does
		// nothing.
		if (StringUtil.isEmpty(mFilterText.getText().toString())) {
			mFilterText.setText("");
			mFilterText.clearFocus();
			Log.d(TAG, "show date picker");
			// For the from field with no from date yet, the else branch seeds the dialog with
			// mToDate if set, otherwise with today. today is captured once and serves as the upper
			// bound in both the limits and the listener.
			final Calendar newCalendar = Calendar.getInstance();
			final Calendar today = Calendar.getInstance();
			if (pickerView.getId() == R.id.view_select_from_date && mFromDate != null) {
				newCalendar.setTime(mFromDate);
			} else if (mToDate != null) {
				newCalendar.setTime(mToDate);
			}
			mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

					// A from date is compared with mToDate when set, else with today. A to date
					// is compared with today. When compareDate returns 1 an error shows and the
					// field keeps its old value.
					int errorStringId = R.string.error_register_over_date;
					// Calendar.getInstance keeps the current time of day, so the picked day
					// carries the clock time at which it was picked.
					final Calendar newDate = Calendar.getInstance();
					newDate.set(year, monthOfYear, dayOfMonth);

					switch (pickerView.getId()) {
					case R.id.view_select_from_date:
						boolean check = mToDate != null;
						Date date = check ? mToDate : today.getTime();
						if (check) {
							errorStringId = R.string.filter_over_date;
						}
						if (StringUtil.compareDate(newDate.getTime(), date) == 1) {
							showError(getString(errorStringId));
							return;
						}
						mFromDate = newDate.getTime();
						mFromDateText.setText(StringUtil.formatDateFilter(newDate.getTime()));
						break;
					case R.id.view_select_to_date:
						if (StringUtil.compareDate(newDate.getTime(), today.getTime()) == 1) {
							showError(getString(R.string.error_register_over_date));
							return;
						}
						mToDate = newDate.getTime();
						mToDateText.setText(StringUtil.formatDateFilter(newDate.getTime()));
						break;

					}
					// Reached only after a date is stored; the error paths return before this.
					mDatePickerDialog.dismiss();
				}
			}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
					newCalendar.get(Calendar.DAY_OF_MONTH));

			// These limits mirror the checks in onDateSet: the from date stays at or before the to
			// date (or today), and the to date stays between the from date and today.
			DatePicker datePicker = mDatePickerDialog.getDatePicker();
			switch (pickerView.getId()) {
			case R.id.view_select_from_date:
				if (mToDate != null) {
					datePicker.setMaxDate(mToDate.getTime());
				} else {
					datePicker.setMaxDate(today.getTimeInMillis());
				}
				break;
			case R.id.view_select_to_date:
				if (mFromDate != null) {
					datePicker.setMinDate(mFromDate.getTime());
				}
				datePicker.setMaxDate(today.getTimeInMillis());
				break;
			}
			mDatePickerDialog.show();
		}
	}

	@OnClick({ R.id.btn_filter_done, R.id.btn_filter_progress, R.id.btn_filter_new, R.id.btn_filter_cancel })
	protected void changeFilterStatus(View view) {
		// Tapping a status clears the code, keeping the two kinds of filter apart, and the flipped
		// selected state is what getStatus reads later.
		mFilterText.setText("");
		mFilterText.clearFocus();
		view.setSelected(!view.isSelected());
	}

	@OnClick(R.id.btn_filter)
	protected void filter() {
		toogleFilterView();
		mPage = 1;
		doFilter(true);
	}

	/**
	 * Empty handler: its click listener makes the panel consume taps on itself.
	 */
	@OnClick(R.id.view_filter)
	protected void preventOverlayEvent() {
	}

	@OnClick(R.id.view_filter_background)
	protected void toogleFilterView() {
		// Overlay visibility serves as the open flag: visible means the panel is open, so a tap on
		// the overlay closes it.
		if (mFilterOverlay.getVisibility() == View.VISIBLE) {
			AnimUtil.slideOutTop(this, mFilterView);
			mFilterOverlay.setVisibility(View.GONE);
		} else {
			AnimUtil.slideInTop(this, mFilterView);
			mFilterOverlay.setVisibility(View.VISIBLE);
		}
	}

	private void doFilter(final boolean isReload) {
		// Without a connection the indicators stop and a load-more page is given back, since
		// onLoadMore has already raised mPage.
		if (!CommonUtil.hasConnected(this)) {
			showError(getString(R.string.mess_network_error));
			mSwipeRefreshLayout.setRefreshing(false);
			mListResult.onLoadMoreComplete();
			if (!isReload) {
				mPage--;
			}
		} else if (PrefUtil.isLogin(this)) {
			if (isReload) {
				mSwipeRefreshLayout.setRefreshing(true);
			}
			SortedMap<String, String> params = new TreeMap<>();
			params.put("access_token", PrefUtil.getAccessToken(this));
			String code = mFilterText.getText().toString().trim();
			String fromDate = mFromDateText.getText().toString();
			String toDate = mToDateText.getText().toString();
			if (!StringUtil.isEmpty(code)) {
				params.put("id", code);
			}
			// Dates are sent only as a pair, as their displayed text; a single date adds no range.
			if (!StringUtil.isEmpty(fromDate) && !StringUtil.isEmpty(toDate)) {
				params.put("started_at", fromDate);
				params.put("ended_at", toDate);
			}
			// page snapshots mPage so the callbacks can tell whether a later refresh or load-more
			// has since changed it.
			final int page = mPage;
			params.put("page", String.valueOf(page));
			params.put("page_size", "20");
			final String status = getStatus();
			if (!StringUtil.isEmpty(status)) {
				params.put("status", status);
			}
			APIClient.getInstance().execPost("/issue/list", params,
					new ICallBack() {
						@Override
						public void onResponse(String response) {
							final ListIssueResponse issueResponse = new Gson().fromJson(response,
									ListIssueResponse.class);
							// A null parse result or an unsuccessful response leaves the list and
							// the no-data view unchanged.
							if (issueResponse != null && issueResponse.isSuccess()) {

								if (issueResponse.getListIssue() != null) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (isReload) {
												mFilterAdapter.setmListIssue(issueResponse.getListIssue());
											} else {
												mFilterAdapter.addListIssue(issueResponse.getListIssue());
											}
										}
									});
								}

								runOnUiThread(new Runnable() {
									@Override
									public void run() {

										// The no-data view shows only when a reload comes back
										// empty; an empty load-more page keeps the rows already
										// shown.
										if (isReload && (issueResponse.getListIssue() == null
												|| issueResponse.getListIssue().isEmpty())) {
											viewNoData.setVisibility(View.VISIBLE);
										} else {
											viewNoData.setVisibility(View.GONE);
										}
									}
								});

							}

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// A failed load-more gives its page back only if mPage still
									// equals the snapshot. For example, if page 3 fails while
									// mPage is 3, mPage returns to 2; if a refresh has meanwhile
									// set mPage to 1, nothing changes.
									if (!isReload && mPage == page
											&& (issueResponse == null || !issueResponse.isSuccess())) {
										mPage--;
									}
									mSwipeRefreshLayout.setRefreshing(false);
									mListResult.onLoadMoreComplete();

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
									// Transport failures use the same page rollback as an
									// unsuccessful response.
									if (!isReload && mPage == page) {
										mPage--;
									}
									mSwipeRefreshLayout.setRefreshing(false);
									mListResult.onLoadMoreComplete();

								}
							});
						}
					});
		}
	}

	// Builds a comma-separated list of status codes from the selected filter buttons
	private String getStatus() {
		String status = "";
		if (btnFilterNew.isSelected()) {
			status += "0,";
		}
		if (btnFilterCancel.isSelected()) {
			status += "-1,10,";
		}
		if (btnFilterDone.isSelected()) {
			status += "8,";
		}
		if (btnFilterProgress.isSelected()) {
			status += "1,2,3,4,5,6,7,9,";
		}
		// The trailing comma of the last group is dropped. With New and Done selected the result
		// is "0,8"; with nothing selected it stays empty and doFilter sends no status.
		if (status.endsWith(",")) {
			status = status.substring(0, status.length() - 1);
		}
		return status;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts at page 1 and replaces the list.
		mPage = 1;
		doFilter(true);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request, and doFilter lowers it again if the request
		// fails.
		mPage++;
		doFilter(false);
	}

	private View.OnTouchListener mOverlayTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Stops parent views from intercepting the overlay's gestures, and returns false so
			// that its click listener still fires.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			return false;
		}
	};

}
