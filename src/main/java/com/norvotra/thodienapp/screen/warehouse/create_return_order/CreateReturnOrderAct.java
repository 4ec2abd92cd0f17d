/*
 * Runs one screen in two modes, chosen by the intent extra "is_viewer": creating a product return
 * request, or viewing an existing one. Products arrive as a sticky ListProductWarehouseEvent, and
 * an existing request arrives as a sticky RefundRequest. Both are shown through a
 * WarehouseAdapter. In create mode the distributor is picked in FindDistributorAct and returned by
 * SelectDistributorEvent, and onUpdate enables the button once the list and distributor are
 * complete. The button either sends a new request or cancels the shown one through the presenter.
 * Each success posts ReloadRequestReturnOrderEvent and finishes.
 */
package com.norvotra.thodienapp.screen.warehouse.create_return_order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.event.ListProductWarehouseEvent;
import com.norvotra.thodienapp.common.event.ReloadRequestReturnOrderEvent;
import com.norvotra.thodienapp.common.event.SelectDistributorEvent;
import com.norvotra.thodienapp.common.model.RefundRequest;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.view.MyriadButton;
import com.norvotra.thodienapp.common.view.MyriadTextView;
import com.norvotra.thodienapp.screen.warehouse.WarehouseAdapter;
import com.norvotra.thodienapp.screen.warehouse.WarehouseType;
import com.norvotra.thodienapp.screen.warehouse.find_distributor.FindDistributorAct;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateReturnOrderAct extends MVPActivity<CreateReturnOrderContact.PresenterViewOps> implements CreateReturnOrderContact.ViewOps, WarehouseAdapter.OnSelectDistributorClickListener, WarehouseAdapter.OnUpdateListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    MyriadTextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_create)
    MyriadButton btnCreate;
    private WarehouseAdapter mWarehouseAdapter;
    /**
     * True when an existing request is shown; read once in initView and used for the title,
     * button, adapter type and back behaviour.
     */
    private boolean mIsViewing;
    /**
     * Non-null only after detailRequest runs, and this switches the button from creating to
     * cancelling.
     */
    private RefundRequest mRefundRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky events already posted are delivered during register, and their handlers use
        // mWarehouseAdapter and the views. These must therefore exist before this call.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the activity is destroyed stops event handlers from touching
        // released views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.act_create_return_order;
    }

    @Override
    protected void initView() {
        setupToolbar();
        // A missing extra counts as create mode.
        mIsViewing = getIntent().getBooleanExtra("is_viewer", false);
        if (!mIsViewing) {
            tvTitle.setText(R.string.create_order_return_title);
            // In create mode the button starts disabled, and only onUpdate enables it once
            // products and a distributor are set.
            btnCreate.setEnabled(false);
        } else
            btnCreate.setEnabled(true);
        // Must run after mIsViewing is read, since the adapter type and creating flag depend on
        // it.
        setupRecyclerView();
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getListProducts(ListProductWarehouseEvent event) {
        // Removing the sticky event keeps it from being delivered again on a later registration; a
        // null product list leaves the adapter unchanged.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getProducts() != null) {
            mWarehouseAdapter.setmProducts(event.getProducts());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void detailRequest(RefundRequest event) {
        if (event != null) {
            // Storing the request makes the button click cancel this request instead of creating
            // one.
            this.mRefundRequest = event;
            tvTitle.setText(R.string.detail_request_order_title);
            EventBus.getDefault().removeStickyEvent(event);
            mWarehouseAdapter.setmRequestReturnState(event.getState());
            mWarehouseAdapter.setmDistributor(event.getDistributor());
            mWarehouseAdapter.setmProducts((ArrayList) event.getProducts());
            // Only a request still in NEW state can be cancelled, so the button is relabelled for
            // it; otherwise it is hidden.
            if (event.getState() == RefundRequest.RequestReturnState.NEW) {
                btnCreate.setVisibility(View.VISIBLE);
                btnCreate.setText(R.string.cancel_request_return);
            } else
                btnCreate.setVisibility(View.GONE);
        }
    }

    private void setupToolbar() {
        setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Routing home through onBackPressed gives the toolbar arrow the same create-mode
                // confirmation as the system back key.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupRecyclerView() {
        // Viewing uses DETAIL_REQUEST and creating uses MY_WAREHOUSE; the creating flag is always
        // the inverse of mIsViewing.
        mWarehouseAdapter = new WarehouseAdapter(mIsViewing ? WarehouseType.DETAIL_REQUEST : WarehouseType.MY_WAREHOUSE);
        mWarehouseAdapter.setmOnUpdateListener(this);
        mWarehouseAdapter.setmIsCreating(!mIsViewing);
        mWarehouseAdapter.setmDistributorClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.setAdapter(mWarehouseAdapter);
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return CreateReturnOrderPresenter.class;
    }

    @OnClick(R.id.btn_create)
    public void onViewClicked() {
        // Without a stored request the click creates one, but only when both distributor and
        // products are set; otherwise the click does nothing.
        if (mRefundRequest == null) {
            if (mWarehouseAdapter.getmDistributor() != null && mWarehouseAdapter.getmProducts() != null) {
                getPresenter().requestRefund(mWarehouseAdapter.getmDistributor().getId(), mWarehouseAdapter.getmProducts());
            }
        } else {
            getPresenter().cancelRequest(mRefundRequest.getId());
        }
    }

    @Override
    public void onSelectClick() {
        // The chosen distributor comes back as a SelectDistributorEvent, not as an activity
        // result.
        startActivity(new Intent(this, FindDistributorAct.class));
    }

    /**
     * Not sticky, so the selection is only received while this activity is registered, between
     * onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectDistributorEvent(SelectDistributorEvent event) {
        if (mWarehouseAdapter != null && event.getDistributor() != null) {
            mWarehouseAdapter.setmDistributor(event.getDistributor());
            // Re-evaluates the create button now that a distributor is present.
            onUpdate();
        }
    }

    @Override
    public void onCreateRequestSuccess() {
        // Always hops to the UI thread before posting the reload event and finishing, whatever
        // thread the presenter calls from.
        CreateReturnOrderAct.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ReloadRequestReturnOrderEvent());
                CreateReturnOrderAct.this.finish();
            }
        });
    }

    @Override
    public void cancelRequestSuccess() {
        CreateReturnOrderAct.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new ReloadRequestReturnOrderEvent());
                CreateReturnOrderAct.this.finish();
            }
        });
    }

    @Override
    public void onUpdate() {
        if (!mIsViewing) {
            this.btnCreate.setEnabled(mWarehouseAdapter.getmProducts() != null && !mWarehouseAdapter.getmProducts().isEmpty() && mWarehouseAdapter.getmDistributor() != null && mWarehouseAdapter.getmDistributor().getId() > 0);
        }
    }

    @Override
    public void onBackPressed() {
        if (!mIsViewing) {
            // In create mode, leaving needs confirmation so the unsent request isn't dropped by
            // accident.
            showConfirmDialog(getString(R.string.notice), getString(R.string.create_order_return_confirm_back), getString(R.string.yes), getString(R.string.no), new BaseDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    // Qualified super calls the base implementation directly, skipping this
                    // override so the dialog doesn't open again.
                    CreateReturnOrderAct.super.onBackPressed();
                }
            }, new BaseDialog.OnNegativeClickListener() {
                // Declining does nothing, so the user stays on the screen.
                @Override
                public void onNegativeClick() {

                }
            });
        } else
            super.onBackPressed();
    }
}
