package com.norvotra.thodienapp.screen.revenue;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.frg.BaseFragment;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.screen.home.HomeActivity;

/**
 * Shows revenue statistics as a ViewPager of RevenuePageFragment pages, one per RevenueType value,
 * linked to a TabLayout. A header shows the selected type's label, icon and total. The pager
 * adapter keeps each page it creates, so the page-change listener can read that page's total.
 * Pages report new totals through setCount. Positions 0 and 3 show totals as VND prices and the
 * others as plain numbers.
 */
public class RevenueFragment extends BaseFragment {
    public static final String REVENUE_TAG="revenue tag";
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.vp_revenue)
    ViewPager mViewPager;
    @BindView(R.id.text_revenue)
    TextView textRevenue;
    @BindView(R.id.tv_revenue_count)
    TextView tvRevenueCount;
    @BindView(R.id.layout_revenue)
    View mLayoutRevenue;
    private RevenuePagerAdapter mPagerAdapter;

    @Override
    public void getArgs(Bundle bundle) {

    }

    @Override
    public int getContentView() {
        return R.layout.fragment_revenue;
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
    public void initView(View v) {
        mPagerAdapter = new RevenuePagerAdapter(getChildFragmentManager());
        // Keeps pages within four positions of the current one alive, so swiping does not recreate
        // them.
        mViewPager.setOffscreenPageLimit(4);
        // The pager neither saves nor restores its state, so after recreation it starts again at
        // page 0, which the header setup below assumes.
        mViewPager.setSaveEnabled(false);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // The header starts on the first type to match the pager's initial page; its total stays
        // unset until that page calls setCount.
        textRevenue.setText(getString(RevenueType.values()[0].getText()));
        tvRevenueCount.setCompoundDrawablesWithIntrinsicBounds(0,0, RevenueType.values()[0].getIcon(),0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                textRevenue.setText(getString(RevenueType.values()[position].getText()));
                tvRevenueCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, RevenueType.values()[position].getIcon(), 0);
                // Null when the page has not yet been created by getItem, in which case the count
                // keeps showing the previous page's value.
                RevenuePageFragment pageFragment = mPagerAdapter.getFragmentAt(position);
                if (pageFragment != null) {
                    // This is the same rule setCount uses: positions 0 and 3 are money amounts,
                    // the others are counts.
                    if (position == 0 || position == 3) {
                        tvRevenueCount.setText(StringUtil.getPriceVND(pageFragment.getmTotal()));
                    } else {
                        tvRevenueCount.setText(String.valueOf(pageFragment.getmTotal()));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void goToNotification() {
        if (getActivityReference() != null && getActivityReference() instanceof HomeActivity) {
            ((HomeActivity) getActivityReference()).openNotification();
        }
    }

    public void setCount(long count, int position) {
        // Totals from pages that are not on screen are dropped; the page listener reads them again
        // when that page is selected.
        if (position == mViewPager.getCurrentItem()) {
            if (mViewPager.getCurrentItem() == 0 || mViewPager.getCurrentItem() == 3) {
                tvRevenueCount.setText(StringUtil.getPriceVND(count));
            } else {
                tvRevenueCount.setText(String.valueOf(count));
            }
        }
    }

    public class RevenuePagerAdapter extends FragmentStatePagerAdapter {
        private RevenuePageFragment[] mListFragments;

        public RevenuePagerAdapter(FragmentManager fm) {
            super(fm);
            // One slot per RevenueType, filled by getItem as pages are created.
            mListFragments = new RevenuePageFragment[RevenueType.values().length];
        }

        public RevenuePageFragment getFragmentAt(int pos) {
            return mListFragments[pos];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(RevenueType.values()[position].getTitle());
        }

        @Override
        public int getCount() {
            return RevenueType.values().length;
        }

        @Override
        public Fragment getItem(int position) {
            RevenuePageFragment revenuePageFragment = RevenuePageFragment.newInstance(RevenueType.values()[position], position);
            // Each call creates a new page and overwrites the stored one, so getFragmentAt returns
            // the latest instance for that position.
            mListFragments[position] = revenuePageFragment;
            return revenuePageFragment;
        }
    }
}
