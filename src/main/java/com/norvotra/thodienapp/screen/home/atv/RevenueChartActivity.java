/*
 * Shows revenue charts in four tabbed pages and keeps a shared date range that those pages receive
 * as a sticky EventBus DatePickerEvent. The range is held as two formatted strings. They are set
 * from a preset period in the popup menu, or from a dialog with two date pickers for a custom
 * range, and postDatePickerEvent recomputes and posts them on each change. The starting period and
 * tab come from intent extras. Pages call onFragmentCreated so that the current range is posted
 * again once they exist.
 */
package com.norvotra.thodienapp.screen.home.atv;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.act.BaseActivity;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.screen.revenue.chart.RevenueChartPageFragment;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class RevenueChartActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    private static final String TAG = RevenueChartActivity.class.getSimpleName();
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.vp_revenue)
    ViewPager mViewPager;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_title)
    TextView mHeaderText;

    @BindView(R.id.spinner_period)
    TextView mPeriodSpinner;

    PopupMenu popupMenu;

    DatePickerDialog mDatePickerDialog;

    private Date mFromDate;
    private Date mToDate;

    RevenuePagerAdapter mPagerAdapter;

    public static final String PERIOD_KEY = "period";
    /**
     * The period most recently passed to postDatePickerEvent. It is TODAY unless the intent
     * supplies another.
     */
    PERIOD mCurrentSelected = PERIOD.TODAY;
    /**
     * Start and end of the current range in StringUtil's date format. postDatePickerEvent writes
     * them, the custom dialog shows and replaces them, and showDatePicker parses them for its
     * initial date and bounds.
     */
    String mCustomSelectStartDate = "";
    String mCustomSelectEndDate = "";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected int getContentView() {
        return R.layout.scr_revenue_chart;
    }

    @Override
    protected void initView() {
        if (getIntent().getExtras() != null) {
            // The extra is cast straight to PERIOD, and a missing value falls back to TODAY. With
            // no extras at all, the field keeps its TODAY default.
            mCurrentSelected = (PERIOD) getIntent().getExtras().get(PERIOD_KEY);
            if (mCurrentSelected == null) {
                mCurrentSelected = PERIOD.TODAY;
            }
        }
        setSupportActionBar(mToolbar);
        // The default toolbar title is cleared because mHeaderText shows the title instead.
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
        mHeaderText.setText(R.string.revenue_title);

        mPagerAdapter = new RevenuePagerAdapter(getSupportFragmentManager());
        // A limit of 4 with only four tabs means no page is destroyed while swiping, so each page
        // stays subscribed to range updates.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        popupMenu = new PopupMenu(this, mPeriodSpinner);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.menu_period);

        // Fills the range strings and spinner text before any page exists. Because the post is
        // sticky, pages created later still receive it.
        postDatePickerEvent(mCurrentSelected);

        //set current page
        if (getIntent() != null) {
            // The "index" extra chooses the first tab shown and defaults to the first page.
            this.mViewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
        }
    }

    @OnClick(R.id.spinner_period)
    protected void showPeriodPopUp() {
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.item_today:
                postDatePickerEvent(PERIOD.TODAY);
                break;
            case R.id.item_yesterday:
                postDatePickerEvent(PERIOD.YESTERDAY);
                break;
            case R.id.item_last_week:
                postDatePickerEvent(PERIOD.LAST_WEEK);
                break;
            case R.id.item_this_month:
                postDatePickerEvent(PERIOD.THIS_MONTH);
                break;
            case R.id.item_last_month:
                postDatePickerEvent(PERIOD.LAST_MONTH);
                break;
            case R.id.item_custom:
                showCustomDate2();
                break;
            default:
                // Returning false marks an unknown item as not handled here.
                return false;
        }
        return true;
    }

    /**
     * Re-posts the current period so a newly created page gets the range, recomputed against the
     * current day.
     */
    public void onFragmentCreated() {
        postDatePickerEvent(mCurrentSelected);
    }

    /**
     * CUSTOM has no calculation of its own and reuses whatever range the dialog stored.
     */
    public enum PERIOD {
        TODAY, YESTERDAY, LAST_WEEK, THIS_MONTH, LAST_MONTH, CUSTOM
    }

    /**
     * Sets the start and end date strings for the chosen period and posts them. CUSTOM leaves both
     * strings as the dialog set them. YESTERDAY is the previous day alone; LAST_WEEK ends today,
     * e.g. on the 10th, LAST_WEEK is the 3rd to the 10th.
     */
    private void postDatePickerEvent(PERIOD selected) {
        this.mCurrentSelected = selected;
        Calendar calendar = Calendar.getInstance();
        if (selected == PERIOD.TODAY) {
            mPeriodSpinner.setText(R.string.revenue_chart_period_today);
            mCustomSelectStartDate = mCustomSelectEndDate = StringUtil.formatDate(calendar.getTime());
        } else if (selected == PERIOD.YESTERDAY) {
            mPeriodSpinner.setText(R.string.revenue_chart_period_yesterday);
            calendar.add(Calendar.DATE, -1);
            mCustomSelectStartDate = mCustomSelectEndDate = StringUtil.formatDate(calendar.getTime());
        } else if (selected == PERIOD.LAST_WEEK) {
            mPeriodSpinner.setText(R.string.revenue_chart_period_last_week);
            // The end date is formatted before the calendar is moved back, because both values
            // come from the same Calendar object.
            mCustomSelectEndDate = StringUtil.formatDate(calendar.getTime());
            calendar.add(Calendar.DATE, -7);
            mCustomSelectStartDate = StringUtil.formatDate(calendar.getTime());
        } else if (selected == PERIOD.THIS_MONTH) {
            mPeriodSpinner.setText(R.string.revenue_chart_period_this_month);
            mCustomSelectEndDate = StringUtil.formatDate(calendar.getTime());
            // On the 10th, this gives the 1st to the 10th of the current month.
            calendar.set(Calendar.DATE, 1);
            mCustomSelectStartDate = StringUtil.formatDate(calendar.getTime());
        } else if (selected == PERIOD.LAST_MONTH) {
            mPeriodSpinner.setText(R.string.revenue_chart_period_last_month);

            // Moving back a month clamps the day when needed. For example, the 31st of March
            // becomes February's last day, then day 1, and the end is set to February's actual
            // last day, so leap years come out right.
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DATE, 1);
            mCustomSelectStartDate = StringUtil.formatDate(calendar.getTime());

            calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
            mCustomSelectEndDate = StringUtil.formatDate(calendar.getTime());
        }

        DatePickerEvent data = new DatePickerEvent(mCurrentSelected, mCustomSelectStartDate, mCustomSelectEndDate);
        // postSticky keeps this event as the latest of its type, so subscribers that register
        // afterward, such as pages created later, receive the range at once.
        EventBus.getDefault().postSticky(data);
    }

    /**
     * Opens a dialog whose two text fields start with the current range. Each field's row opens a
     * date picker that writes into that field, and only OK copies the field texts back into the
     * range.
     */
    private void showCustomDate2() {
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_graph_datepicker, null);
        final TextView startDate = customView.findViewById(R.id.txt_from_date);
        final TextView endDate = customView.findViewById(R.id.txt_to_date);

        startDate.setText(mCustomSelectStartDate);
        endDate.setText(mCustomSelectEndDate);

        customView.findViewById(R.id.view_select_from_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(v, startDate);
            }
        });
        customView.findViewById(R.id.view_select_to_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(v, endDate);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(customView);
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The spinner text is set here because the CUSTOM branch of postDatePickerEvent
                // leaves both the text and the range strings unchanged.
                mCustomSelectStartDate = startDate.getText().toString();
                mCustomSelectEndDate = endDate.getText().toString();
                mPeriodSpinner.setText(String.format("%s %s %s", mCustomSelectStartDate, getString(R.string.revenue_to_date), mCustomSelectEndDate));
                postDatePickerEvent(PERIOD.CUSTOM);
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Opens a date picker for the start or end field, chosen by pickerView's id. Its initial date
     * and limits come from parsing the stored range strings again on each call, not from the
     * dialog's unconfirmed field texts.
     */
    protected void showDatePicker(final View pickerView, final TextView textView) {
        Log.d(TAG, "show date picker");
        try {
            final Calendar newCalendar = Calendar.getInstance();
            // If either string fails to parse, the catch below logs the exception and no picker is
            // shown.
            this.mFromDate = StringUtil.DATE_FORMAT.parse(mCustomSelectStartDate);
            this.mToDate = StringUtil.DATE_FORMAT.parse(mCustomSelectEndDate);
            if (pickerView.getId() == R.id.view_select_from_date) {
                newCalendar.setTime(mFromDate);
            } else {
                newCalendar.setTime(mToDate);
            }
            mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, monthOfYear, dayOfMonth);
                    int id = pickerView.getId();
                    int errorMess = R.string.error_register_over_date;
                    switch (id) {
                        case R.id.view_select_from_date:
                            // A start date is checked against the end date, or against its own
                            // initial date when mToDate is null. When compareDate returns 1, an
                            // error is shown and the field is left unchanged.
                            Date beforeDate = mToDate != null ? mToDate : newCalendar.getTime();
                            if (mToDate != null) {
                                errorMess = R.string.filter_over_date;
                            }
                            if (StringUtil.compareDate(newDate.getTime(), beforeDate) == 1) {
                                showError(getString(errorMess));
                                return;
                            }
                            mFromDate = newDate.getTime();
                            textView.setText(StringUtil.formatDate(newDate.getTime()));
                            break;
                        case R.id.view_select_to_date:
                            // The end date may not be later than today.
                            if (StringUtil.compareDate(newDate.getTime(), Calendar.getInstance().getTime()) == 1) {
                                showError(getString(R.string.error_register_over_date));
                                return;
                            }
                            mToDate = newDate.getTime();
                            textView.setText(StringUtil.formatDate(newDate.getTime()));
                            break;
                    }
                    // Only a date that passes the checks dismisses the picker. The error paths
                    // return before this line.
                    mDatePickerDialog.dismiss();
                }

            }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH),
                    newCalendar.get(Calendar.DAY_OF_MONTH));

            int id = pickerView.getId();
            DatePicker datePicker = mDatePickerDialog.getDatePicker();
            switch (id) {
                case R.id.view_select_from_date:
                    // The picker also bounds selection: start at most the end date, and end
                    // between start and today.
                    if (mToDate != null) {
                        datePicker.setMaxDate(mToDate.getTime());
                    } else {
                        datePicker.setMaxDate(newCalendar.getTimeInMillis());
                    }
                    break;
                case R.id.view_select_to_date:
                    if (mFromDate != null) {
                        datePicker.setMinDate(mFromDate.getTime());
                    }
                    datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
                    break;
            }
            mDatePickerDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Supplies the four chart pages. FragmentStatePagerAdapter may destroy and recreate page
     * fragments, which is why pages ask for the range again through onFragmentCreated.
     */
    public class RevenuePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * This initializer calls the outer activity's getString, so the adapter can only be built
         * once the activity has resources, as it is in initView. The array order sets both tab
         * order and page index.
         */
        private final String[] TITLES = {getString(R.string.revenue),
                getString(R.string.request_work),
                getString(R.string.request_register),
                getString(R.string.interest)};

        public RevenuePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its tab title and index, which RevenueChartPageFragment receives
            // through newInstance.
            return RevenueChartPageFragment.newInstance(TITLES[position], position);
        }
    }

    //EVENT
    public static class DatePickerEvent {
        /**
         * The selected period plus from and to dates as strings in StringUtil's format, ready for
         * the pages to use directly.
         */
        public PERIOD selected;
        public String from;
        public String to;

        public DatePickerEvent(PERIOD selected, String from, String to) {
            this.selected = selected;
            this.from = from;
            this.to = to;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public PERIOD getSelected() {
            return selected;
        }
    }

}
