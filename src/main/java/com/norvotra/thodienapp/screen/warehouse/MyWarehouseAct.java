/*
 * Shows a two-tab warehouse screen: a toolbar with its own title view and a back arrow, and a
 * ViewPager whose tabs come from WarehousePagerAdapter. Tab 0 holds a WarehouseFragment of type
 * MY_WAREHOUSE and tab 1 one of type LIST_ORDERS. A launching intent with the boolean extra
 * "is_view_orders" set opens the orders tab first. The home button closes the activity, and the
 * registered MyWarehousePresenter adds no behaviour of its own.
 */
package com.norvotra.thodienapp.screen.warehouse;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.view.MyriadTextView;
import com.norvotra.thodienapp.screen.warehouse.warehouse.WarehouseFragment;

public class MyWarehouseAct extends MVPActivity<MyWarehouseContact.PresenterViewOps> implements MyWarehouseContact.ViewOps {

    @BindView(R.id.tv_title)
    MyriadTextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;


    @Override
    protected int getContentView() {
        return R.layout.act_warehouse;
    }

    @Override
    protected void initView() {
        setupToolbar();
        setupViewPager();
    }

    /**
     * setTitle("") empties the activity title, which the toolbar would otherwise show beside
     * tvTitle once it becomes the support action bar.
     */
    private void setupToolbar() {
        tvTitle.setText(R.string.my_ware_house);
        setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar() is only backed by the toolbar after setSupportActionBar above, so
        // these calls must follow it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
    }

    /**
     * The adapter must be set before setupWithViewPager, because the tabs are built from the
     * adapter's count and page titles.
     */
    private void setupViewPager() {
        viewPager.setAdapter(new WarehousePagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // The extra defaults to false, so an intent without it stays on tab 0; index 1 is the
        // LIST_ORDERS page.
        if (getIntent() != null && getIntent().getBooleanExtra("is_view_orders", false)) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Pages are created through getItem whenever the state adapter needs a fragment; any position
     * other than 0 yields the orders list.
     */
    private class WarehousePagerAdapter extends FragmentStatePagerAdapter {

        public WarehousePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? WarehouseFragment.newInstance(WarehouseType.MY_WAREHOUSE) : WarehouseFragment.newInstance(WarehouseType.LIST_ORDERS);
        }

        @Override
        public int getCount() {
            // The count must agree with the two branches in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same order as getItem: 0 is the warehouse, 1 the returned orders.
            return position == 0 ? getString(R.string.warehouse) : getString(R.string.orders_returned);
        }
    }

    /**
     * Home closes the screen, and the item is still passed to the base class, whose result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return MyWarehousePresenter.class;
    }

    /**
     * Both loading hooks only forward to the base activity.
     */
    @Override
    public void onLoading() {
        super.onLoading();
    }

    @Override
    public void onLoadDone() {
        super.onLoadDone();
    }
}
