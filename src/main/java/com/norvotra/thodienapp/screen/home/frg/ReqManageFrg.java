/*
 * Shows request lists as tabs: a ViewPager with one ReqListFrg page per EnumReqType constant,
 * linked to a TabLayout whose titles come from the constants' names. Each page fragment gets its
 * tab position under the "request type" argument, so tab order and the meaning of each position
 * follow the enum's declaration order.
 */
package com.norvotra.thodienapp.screen.home.frg;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.frg.BaseFragment;
import com.norvotra.thodienapp.screen.home.model.EnumReqType;
import com.norvotra.thodienapp.screen.home.req.ReqListFrg;

public class ReqManageFrg extends BaseFragment {

    @BindView(R.id.sliding_tabs)
    TabLayout mTabLayout;
    @BindView(R.id.vp_request)
    ViewPager mVpRequest;

    @Override
    public int getContentView() {
        return R.layout.frg_req_manage;
    }

    @Override
    public void getArgs(Bundle bundle) {
    }

    @Override
    public void initView(View view) {
        // Stops the ViewPager from saving and restoring its own state across recreation.
        mVpRequest.setSaveEnabled(false);
        // The limit counts pages on each side of the current one, so setting it to the number of
        // types keeps every page alive once created.
        mVpRequest.setOffscreenPageLimit(EnumReqType.values().length);
        // The child fragment manager ties the page fragments to this fragment's lifecycle instead
        // of the activity's.
        mVpRequest.setAdapter(new ReqListPagerAdapter(getChildFragmentManager()));
        // Builds one tab per adapter page and takes the tab labels from getPageTitle.
        mTabLayout.setupWithViewPager(mVpRequest);
    }

    private class ReqListPagerAdapter extends FragmentStatePagerAdapter {
        ReqListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ReqListFrg reqListFrg = new ReqListFrg();
            Bundle bundle = new Bundle();
            // The position stands for the enum constant with that ordinal, for example 0 for DOING
            // and 3 for REJECT.
            bundle.putInt("request type", position);
            reqListFrg.setArguments(bundle);
            return reqListFrg;
        }

        @Override
        public int getCount() {
            return EnumReqType.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return EnumReqType.values()[position].getmName();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes a data change notification recreate every page instead of
            // keeping the existing fragments.
            return POSITION_NONE;
        }
    }
}
