/*
 * Hosts three tabbed pages where the user picks products, troubles and warehouse items for a
 * quotation, then hands the picks to the hosting EditQuotationAvt. The nested pager adapter keeps
 * the selected lists and a reference to each page fragment, so selections are read back from the
 * live pages when the user confirms. Earlier selections come from the activity in setDataItems
 * when the view is built. The fragment also listens on EventBus for a CreateSuccessEvent and
 * closes the activity with RESULT_OK when one arrives.
 */
package com.norvotra.thodienapp.screen.edit_quotation.take_items;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.model.Trouble;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.mvp.fragment.MVPFragment;
import com.norvotra.thodienapp.common.view.MyriadTextView;
import com.norvotra.thodienapp.screen.create_quotation.event.CreateSuccessEvent;
import com.norvotra.thodienapp.screen.create_quotation.take_product.TakeProductFragment;
import com.norvotra.thodienapp.screen.create_quotation.take_trouble.TakeTroubleFragment;
import com.norvotra.thodienapp.screen.edit_quotation.EditActionType;
import com.norvotra.thodienapp.screen.edit_quotation.EditQuotationAvt;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakeItemsFragment extends MVPFragment<TakeItemsContact.PresenterViewOps>
        implements TakeItemsContact.ViewOps {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    MyriadTextView tvTitle;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * Kept in the fragment arguments too, so getArgs restores it if the system recreates the
     * fragment; defaults to CREATE_NEW when newInstance is not used.
     */
    private EditActionType mEditActionType = EditActionType.CREATE_NEW;
    private static final String ARG_EDIT_ACTION_TYPE = "arg_edit_action_type";
    private TakePagerAdapter mTakePagerAdapter;

    public TakeItemsFragment() {
    }

    public static TakeItemsFragment newInstance(EditActionType type) {
        TakeItemsFragment takeItemsFragment = new TakeItemsFragment();
        takeItemsFragment.mEditActionType = type;
        Bundle args = new Bundle();
        args.putSerializable(ARG_EDIT_ACTION_TYPE, type);
        takeItemsFragment.setArguments(args);
        return takeItemsFragment;
    }

    @Override
    public void initView(View view) {
        setupToolbar();

        tvTitle.setText(getString(R.string.bao_gia_moi));
        // The child fragment manager makes the three pages nested fragments owned by this
        // fragment.
        mTakePagerAdapter = new TakePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mTakePagerAdapter);
        // A limit of 2 keeps every page alive, since there are only three, so all three page
        // references get filled once the pages are built.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        // Runs after the adapter exists, because setDataItems does nothing while the adapter is
        // null.
        setDataItems();
    }

    private void setupToolbar() {
        ((MVPActivity) getActivity()).setSupportActionBar(mToolbar);
        ((MVPActivity) getActivity()).setTitle("");
        ((MVPActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((MVPActivity) getActivity()).getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
        // Without this, onOptionsItemSelected is not called for the back arrow.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                try {
                    // The cast assumes the host is EditQuotationAvt; any other host throws, and
                    // the exception is only printed.
                    EditQuotationAvt editQuotationAvt = (EditQuotationAvt) getActivity();
                    editQuotationAvt.onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // The home case still falls through to the base class result instead of returning true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getArgs(Bundle bundle) {
        if (bundle != null && bundle.getSerializable(ARG_EDIT_ACTION_TYPE) instanceof EditActionType) {
            mEditActionType = (EditActionType) bundle.getSerializable(ARG_EDIT_ACTION_TYPE);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.act_take_supply_operation;
    }

    @Override
    protected Class<? extends FragmentPresenter> onRegisterPresenter() {
        return TakeItemsPresenter.class;
    }

    @OnClick(R.id.btn_back_quotation)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back_quotation:
                try {
                    EditQuotationAvt editQuotationAvt = (EditQuotationAvt) getActivity();
                    switch (mEditActionType) {
                        case CREATE_NEW:
                            // A new quotation needs at least one trouble; with none, only a toast
                            // is shown and the activity is not told anything.
                            if (mTakePagerAdapter.getTroubles().size() == 0) {
                                showToast(getString(R.string.please_select_trouble));
                            } else {
                                if (editQuotationAvt != null) {
                                    // The lists are read from the live page fragments at click
                                    // time, so they reflect the user's current picks.
                                    editQuotationAvt.setDataSelected(mTakePagerAdapter.getProducts(),
                                            mTakePagerAdapter.getTroubles(), mTakePagerAdapter.getWarehouse());
                                    editQuotationAvt.goCreate();
                                }
                            }
                            break;
                        // Updates skip the trouble check and pass whatever is selected, even an
                        // empty trouble list.
                        case UPDATE:
                            if (editQuotationAvt != null) {
                                editQuotationAvt.setDataSelected(mTakePagerAdapter.getProducts(),
                                        mTakePagerAdapter.getTroubles(), mTakePagerAdapter.getWarehouse());
                                editQuotationAvt.goUpdate();
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Copies the selections held by the host activity into the adapter and any pages already
     * built, and does nothing when there is no adapter or activity yet.
     */
    public void setDataItems() {
        try {
            EditQuotationAvt act = (EditQuotationAvt) getActivity();
            if (mTakePagerAdapter != null && act != null) {
                mTakePagerAdapter.setData(act.getmListSelectedProducts(), act.getmListSelectedTroubles(), act.getmWarehouse());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the three lists and the page fragments. The pages read their starting selection from
     * the lists and are later asked for the current selection.
     */
    private class TakePagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Product> products = new ArrayList<>();
        private ArrayList<Trouble> troubles = new ArrayList<>();
        private ArrayList<Product> warehouse = new ArrayList<>();
        private TakeProductFragment productFragment;
        private TakeTroubleFragment troubleFragment;
        private TakeProductFragment warehouseFragment;
        /**
         * The lists start empty so pages built before any setData call get an empty selection, not
         * null.
         */
        TakePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public ArrayList<Product> getProducts() {
            // Returns null until the pager has built page 0, so callers get no list before then.
            if (productFragment != null) {
                return productFragment.getmListSelected();
            } else {
                return null;
            }
        }

        public ArrayList<Trouble> getTroubles() {
            if (troubleFragment != null) {
                return troubleFragment.getmListSelected();
            } else {
                return null;
            }
        }

        public ArrayList<Product> getWarehouse() {
            if (warehouseFragment == null) {
                return null;
            } else {
                return warehouseFragment.getmListSelected();
            }
        }

        /**
         * A null argument keeps the list already held. The lists are pushed to pages that already
         * exist, and pages built later receive them in getItem.
         */
        private void setData(ArrayList<Product> products, ArrayList<Trouble> troubles, ArrayList<Product> warehouse) {
            if (products != null) {
                this.products = products;
            }
            if (troubles != null) {
                this.troubles = troubles;
            }
            if (warehouse != null) {
                this.warehouse = warehouse;
            }
            if (warehouseFragment != null) {
                warehouseFragment.setmListSelected(this.warehouse);
            }
            if (productFragment != null) {
                productFragment.setmListSelected(this.products);
            }
            if (troubleFragment != null) {
                troubleFragment.setmListSelected(this.troubles);
            }
        }

        @Override
        public Fragment getItem(int position) {
            // The page fragment is made again on every call and the stored reference is replaced,
            // so the getters always read from the newest instance.
            switch (position){
                case 0:
                    productFragment = TakeProductFragment.newInstance();
                    productFragment.setmListSelected(products);
                    return productFragment;
                case 1:
                    troubleFragment = TakeTroubleFragment.newInstance();
                    troubleFragment.setmListSelected(troubles);
                    return troubleFragment;
                // Position 2 is handled by the default branch; newInstance(true) builds the
                // warehouse variant of the product page.
                default:
                    warehouseFragment = TakeProductFragment.newInstance(true);
                    warehouseFragment.setmListSelected(warehouse);
                    return warehouseFragment;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.vat_tu) :
                    position == 1 ? getString(R.string.danh_sach_loi):
                            getString(R.string.warehouse);
        }

        /**
         * Returning null stores no page state, so after a restore the pages are built again
         * through getItem from the held lists.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed whenever the adapter is notified, so all
            // pages are rebuilt and not reused.
            return POSITION_NONE;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so events are received for
        // the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so finishing the activity is done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void createQuotationSuccess(CreateSuccessEvent event) {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
