/*
 * Shows one of two lists chosen by WarehouseType: products for MY_WAREHOUSE, from which a return
 * order can be created, or refund requests, each of which opens CreateReturnOrderAct with an
 * is_viewer flag. onRefresh picks the presenter call that matches the type. It runs on first
 * display, on pull-to-refresh and whenever a ReloadRequestReturnOrderEvent arrives on the
 * EventBus. The presenter's answers fill the WarehouseAdapter. Selected products or a tapped
 * request are posted as sticky EventBus events before CreateReturnOrderAct starts.
 */
package com.norvotra.thodienapp.screen.warehouse.warehouse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.event.ListProductWarehouseEvent;
import com.norvotra.thodienapp.common.event.ReloadRequestReturnOrderEvent;
import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.model.RefundRequest;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.mvp.fragment.MVPFragment;
import com.norvotra.thodienapp.common.view.MyriadButton;
import com.norvotra.thodienapp.common.view.SimpleDividerItemDecoration;
import com.norvotra.thodienapp.screen.warehouse.WarehouseAdapter;
import com.norvotra.thodienapp.screen.warehouse.WarehouseType;
import com.norvotra.thodienapp.screen.warehouse.create_return_order.CreateReturnOrderAct;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WarehouseFragment extends MVPFragment<WarehouseContact.PresenterViewOps>
        implements WarehouseContact.ViewOps, SwipeRefreshLayout.OnRefreshListener,
        WarehouseAdapter.CreateAvailableListener, WarehouseAdapter.OnViewRequestListener {

    /**
     * Request code for CreateReturnOrderAct when it is started from the create button;
     * onActivityResult matches on it.
     */
    private static final int OPEN_CREATE = 100;

    private static final String ARG_WAREHOUSE_TYPE = "warehouse_type";

    /**
     * Set through newInstance and kept in the fragment arguments, so a fragment recreated by the
     * system keeps its type.
     */
    private WarehouseType mWarehouseType = WarehouseType.MY_WAREHOUSE;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.btn_create)
    MyriadButton btnCreate;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private WarehouseAdapter mWarehouseAdapter;

    /**
     * Stores the type both in the field, for immediate use, and in the arguments Bundle, which
     * getArgs reads back into the field.
     */
    public static WarehouseFragment newInstance(WarehouseType warehouseType) {
        WarehouseFragment warehouseFragment = new WarehouseFragment();
        warehouseFragment.mWarehouseType = warehouseType;
        Bundle args = new Bundle();
        args.putSerializable(ARG_WAREHOUSE_TYPE, warehouseType);
        warehouseFragment.setArguments(args);
        return warehouseFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime rather than only while visible, so reload
        // events posted from another screen still refresh this list.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void getArgs(Bundle bundle) {
        // The instanceof test also covers a missing key, because instanceof is false for null; in
        // that case the field keeps MY_WAREHOUSE or the value newInstance set.
        if (bundle != null && bundle.getSerializable(ARG_WAREHOUSE_TYPE) instanceof WarehouseType) {
            mWarehouseType = (WarehouseType) bundle.getSerializable(ARG_WAREHOUSE_TYPE);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.frag_warehouse;
    }

    @Override
    public void initView(View view) {
        // Only MY_WAREHOUSE shows the create button; any other type gets a divider inset by
        // big_margin instead.
        if (mWarehouseType == WarehouseType.MY_WAREHOUSE) {
            btnCreate.setVisibility(View.VISIBLE);
        } else {
            int padding = getResources().getDimensionPixelSize(R.dimen.big_margin);
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivityContext(), padding));
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.red, R.color.green, R.color.yellow);
        swipeRefreshLayout.setOnRefreshListener(this);
        mWarehouseAdapter = new WarehouseAdapter(mWarehouseType);
        // LIST_ORDERS also wires request taps and adds a second, default
        // SimpleDividerItemDecoration on top of the padded one added above.
        if (mWarehouseType == WarehouseType.LIST_ORDERS) {
            mWarehouseAdapter.setmOnViewRequestListener(this);
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivityContext()));
        }
        // The create-availability listener is set for every type, while the button is made visible
        // only for MY_WAREHOUSE.
        mWarehouseAdapter.setmCreateAvailableListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.setAdapter(mWarehouseAdapter);
        // Loads the first data as soon as the views exist.
        onRefresh();
    }

    @Override
    protected Class<? extends FragmentPresenter> onRegisterPresenter() {
        return WarehousePresenter.class;
    }

    @OnClick(R.id.btn_create)
    public void onViewClicked() {
        // The products picked in the adapter are posted as a sticky event before the activity
        // starts, so CreateReturnOrderAct can still receive them if it subscribes after the post.
        ArrayList<Product> products = mWarehouseAdapter.getmSelectedProducts();
        EventBus.getDefault().postSticky(new ListProductWarehouseEvent(products));
        Intent intent = new Intent(getActivityContext(), CreateReturnOrderAct.class);
        startActivityForResult(intent, OPEN_CREATE);
    }

    @Override
    public void updateWarehouse(final ArrayList<Product> products) {
        // runOnUiThread is used because the presenter calls this from its API callback, which may
        // run off the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWarehouseAdapter.setmProducts(products);
                // A fresh product list disables the button until the adapter reports a valid
                // selection through onCreateValid.
                onCreateValid(false);
            }
        });
    }

    @Override
    public void updateListRequest(final ArrayList<RefundRequest> refundRequests) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWarehouseAdapter.setmRequests(refundRequests);
            }
        });
    }

    @Override
    public void onLoading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onLoadDone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        if (mWarehouseType == WarehouseType.MY_WAREHOUSE) {
            getPresenter().getWarehouse();
        } else {
            getPresenter().getListRequest();
        }
    }

    /**
     * Called by the adapter through CreateAvailableListener and by updateWarehouse; it changes
     * only enabled state, not visibility.
     */
    @Override
    public void onCreateValid(boolean isValid) {
        btnCreate.setEnabled(isValid);
    }

    /**
     * Delivered on the main thread; reloads with whichever presenter call matches this fragment's
     * type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reload(ReloadRequestReturnOrderEvent event) {
        onRefresh();
    }

    @Override
    public void onViewRequest(RefundRequest refundRequest) {
        // The request object itself is the sticky event, posted before the activity starts so it
        // is there when that screen subscribes.
        EventBus.getDefault().postSticky(refundRequest);
        Intent intent = new Intent(getActivityContext(), CreateReturnOrderAct.class);
        // Marks the launch as one for an existing request, as opposed to the create button's
        // launch, which sets no extra.
        intent.putExtra("is_viewer", true);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code only redraws the data already in the adapter; no new load is made here.
        if (requestCode == OPEN_CREATE) {
            if (mWarehouseAdapter != null) {
                mWarehouseAdapter.notifyDataSetChanged();
            }
        }
    }
}
