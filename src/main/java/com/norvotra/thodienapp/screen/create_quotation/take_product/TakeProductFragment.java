/*
 * Lets the user pick products for a quotation, either from their own warehouse stock or from a
 * keyword search. initView picks the mode from mIsWarehouse. Warehouse mode hides the search box
 * and asks the presenter for stock. Search mode first shows products cached on the device, then
 * searches once typing pauses, the box loses focus or the list is pulled to refresh. Presenter
 * results arrive through the ViewOps callbacks and are posted to the UI thread, and search results
 * are also cached on the device. Tapping add on a product opens a quantity dialog, and confirming
 * it appends the product to mListSelected, which is exposed through getmListSelected.
 */
package com.norvotra.thodienapp.screen.create_quotation.take_product;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.dialog.SelectQuantityDialog;
import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.mvp.fragment.MVPFragment;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.RealmUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.screen.create_quotation.adapter.ListProductAdapter;
import com.norvotra.thodienapp.screen.edit_quotation.EditQuotationAvt;

import java.util.ArrayList;

public class TakeProductFragment extends MVPFragment<TakeProductContact.PresenterViewOps> implements TakeProductContact.ViewOps, ListProductAdapter.OnAddProductListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.view_no_data)
    View viewNoData;

    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Time in milliseconds of the last text change, 0 until the first keystroke. Delayed search
     * runnables compare against it so that only the last one in a burst of typing searches.
     */
    private long time = 0;

    private ListProductAdapter mListProductAdapter;

    private SelectQuantityDialog mSelectQuantityDialog;

    /**
     * Products the user confirmed in the quantity dialog. checkExistProduct keeps a product with
     * the same id from being added twice.
     */
    private ArrayList<Product> mListSelected = new ArrayList<>();

    /**
     * True when picking from the user's own warehouse. In that mode the search box is hidden and
     * the quantity dialog is capped at the stocked quantity.
     */
    private boolean mIsWarehouse;

    /**
     * Search-mode instance. It sets no arguments, so mIsWarehouse stays false.
     */
    public static TakeProductFragment newInstance() {
        TakeProductFragment fragment = new TakeProductFragment();
        return fragment;
    }

    private static final String ARG_IS_WAREHOUSE = "arg_is_warehouse";

    /**
     * The flag is set on the instance and kept in arguments, so getArgs restores it if the system
     * recreates the fragment.
     */
    public static TakeProductFragment newInstance(boolean isWarehouse) {
        TakeProductFragment fragment = new TakeProductFragment();
        fragment.mIsWarehouse = isWarehouse;
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_WAREHOUSE, isWarehouse);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Falls back to the current field value when the key is absent, so a fragment built without
     * the flag keeps its mode.
     */
    @Override
    public void getArgs(Bundle bundle) {
        if (bundle != null) {
            mIsWarehouse = bundle.getBoolean(ARG_IS_WAREHOUSE, mIsWarehouse);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.frag_take_product;
    }

    /**
     * Stores the given list itself rather than a copy, so later selections are added to the
     * caller's list.
     */
    public void setmListSelected(ArrayList<Product> mListSelected) {
        this.mListSelected = mListSelected;
    }

    public ArrayList<Product> getmListSelected() {
        return mListSelected;
    }

    @Override
    public void initView(View view) {
        CommonUtil.dismissSoftKeyboard(view, getActivity());
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red, R.color.green, R.color.yellow);
        swipeRefreshLayout.setOnRefreshListener(this);
        mListProductAdapter = new ListProductAdapter();
        mListProductAdapter.setmOnAddProductListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mListProductAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        if (mIsWarehouse) {
            etSearch.setVisibility(View.GONE);
            // The list is filled later by updateWarehouse. The no-data text is set here so the
            // empty view reads as an empty warehouse.
            getPresenter().getMyWarehouse();
            tvNoData.setText(R.string.warehouse_no_data);
        } else {
            getOfflineProducts();

            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Stamping the time before posting lets each delayed check see whether another
                    // keystroke came after it.
                    time = System.currentTimeMillis();
                    final String text = etSearch.getText().toString().trim();
                    // Clearing the box shows the cached products at once, with no network call.
                    if (StringUtil.isEmpty(text)) {
                        getOfflineProducts();
                    } else {
                        // search only once typing has paused for a second
                        etSearch.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Example: keys typed at t=0 and t=400 ms. The first runnable runs
                                // at 1000 ms and sees only 600 ms since the last change, so it
                                // does nothing. The second runs at 1400 ms, sees 1000 ms and
                                // searches.
                                if ((System.currentTimeMillis() - time) >= 1000 && time > 0) {
                                    getPresenter().onSearchProduct(text);
                                }
                            }
                        }, 1000);

                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Losing focus searches at once with whatever the box holds, even an empty
                    // string, without waiting for the pause.
                    if (!b) {
                        getPresenter().onSearchProduct(etSearch.getText().toString().trim());
                    }
                }
            });
        }
    }

    /**
     * The products found by earlier searches, kept on the device, shown while nothing is typed.
     */
    private void getOfflineProducts() {
        // On null the adapter keeps its current items.
        ArrayList<Product> products = RealmUtil.getListProduct();
        if (products != null) {
            mListProductAdapter.setmListItems(products, false);
        }
    }

    @Override
    protected Class<? extends FragmentPresenter> onRegisterPresenter() {
        return TakeProductPresenter.class;
    }

    @Override
    public void onUpdateListProduct(final ArrayList<Product> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null list leaves the screen unchanged. Otherwise the list replaces the adapter
                // items and is saved on the device, the source that getOfflineProducts reads once
                // the box is cleared.
                if (list != null) {
                    mListProductAdapter.setmListItems(list,false);
                    RealmUtil.saveListProducts(list);
                }
            }
        });
    }

    @Override
    public void updateWarehouse(final ArrayList<Product> products) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty list only shows the no-data view, so any warehouse items the
                // adapter already holds stay in place.
                if (products != null && !products.isEmpty()) {
                    mListProductAdapter.setListWarehouse(products);
                    viewNoData.setVisibility(View.GONE);
                } else {
                    viewNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onFailed(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showError(message);
            }
        });
    }

    @Override
    public void onLoading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onLoadDone() {
        // Posted to the UI thread because the presenter calls it from request callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onAddProduct(final Product product) {
        // A product that is already selected only gets a toast. Otherwise any open quantity dialog
        // is closed first, and a new one is opened whose limit is the product's quantity in
        // warehouse mode and -1 otherwise.
        if (checkExistProduct(product)) {
            showToast(getString(R.string.you_selected_product));
        } else {
            if (mSelectQuantityDialog != null) {
                mSelectQuantityDialog.dismiss();
            }
            mSelectQuantityDialog = SelectQuantityDialog.newInstance(new BaseDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    // In warehouse mode the stocked quantity is kept as maxCount before quantity
                    // is overwritten with the chosen count. For example, 12 in stock and 5 chosen
                    // gives maxCount 12 and quantity 5. The product passed in is changed in place.
                    if (mSelectQuantityDialog != null) {
                        if (mIsWarehouse) {
                            //như này là add vào và set được warehouse
                            product.setMaxCount(product.getQuantity());
                        }
                        product.setQuantity(mSelectQuantityDialog.getCount());
                        runAddedAnim();
                        mListSelected.add(product);
                    }
                }
            }, mIsWarehouse ? product.getQuantity() : -1);
            mSelectQuantityDialog.show(getFragmentManager(), mSelectQuantityDialog.getClass().getSimpleName());
        }
    }

    /**
     * Matches by equals through contains, then by getId against every selected product. A product
     * from a fresh result list therefore counts as chosen even when it is a different object.
     */
    private boolean checkExistProduct(Product product) {
        if (mListSelected.contains(product)) {
            return true;
        }
        for (Product selected : mListSelected) {
            if (selected.getId() == product.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only when the host activity is EditQuotationAvt. Under any other host the cast throws,
     * the exception is printed, and the caller still adds the product.
     */
    private void runAddedAnim() {
        try{
            EditQuotationAvt editQuotationAvt = (EditQuotationAvt) getActivity();
            editQuotationAvt.runAddedAnim();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the source for the current mode. In search mode it searches the
        // current text of the box, even when that text is empty.
        if (mIsWarehouse) {
            getPresenter().getMyWarehouse();
        } else {
            getPresenter().onSearchProduct(etSearch.getText().toString().trim());
        }
    }
}
