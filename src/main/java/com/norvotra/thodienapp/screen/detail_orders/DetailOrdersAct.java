/*
 * Activity that shows a list of orders for an issue and can confirm that they were received. The
 * orders come in as a sticky EventBus event and go into DetailOrdersAdapter; the issue id and
 * whether to show the confirm button come from the intent. On confirmation the presenter is asked
 * to record receipt, and on success a reload event is posted for the issue detail screen before
 * this screen closes.
 */
package com.norvotra.thodienapp.screen.detail_orders;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.dialog.BaseDialog;
import com.norvotra.thodienapp.common.event.OnReloadDetailIssueEvent;
import com.norvotra.thodienapp.common.model.Order;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.view.MyriadTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailOrdersAct extends MVPActivity<DetailOrdersContact.PresenterViewOps> implements
        DetailOrdersContact.ViewOps {
    @BindView(R.id.view_no_data)
    LinearLayout viewNoData;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    MyriadTextView tvTitle;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.btn_send)
    View btnSend;

    private DetailOrdersAdapter mDetailOrdersAdapter;
    private int mIssueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering delivers the sticky order list at once, so the adapter the subscriber writes
        // into has to exist by this point.
        EventBus.getDefault().register(this);
    }

    //region Override
    @Override
    protected void onDestroy() {
        // Unregistering is needed to avoid leaking the activity through the default bus.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.act_detail_orders;
    }

    @Override
    protected void initView() {
        setupToolbar();
        boolean hasButton = getIntent().getBooleanExtra("has_button_confirm", false);
        // 0 is the fallback when the intent has no id, and the confirm click does nothing in that
        // case.
        mIssueId = getIntent().getIntExtra("issue_id", 0);
        // The button is only ever switched on here, never hidden, so its default state comes from
        // the layout.
        if(hasButton) btnSend.setVisibility(View.VISIBLE);
        setupRecyclerView();
    }

    private void setupToolbar() {
        tvTitle.setText(R.string.detail_orders_title);
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow closes the screen, and the call then still goes on to the base
                // handling.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupRecyclerView() {
        mDetailOrdersAdapter = new DetailOrdersAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.setAdapter(mDetailOrdersAdapter);
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return DetailOrdersPresenter.class;
    }
    //endregion

    //region Interface

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getListOrders(ArrayList<Order> events) {
        // The request's default prices also come as a sticky ArrayList, and EventBus tells events
        // apart by their class alone, so only a list of orders is taken.
        if (events.isEmpty() || !(((ArrayList<?>) events).get(0) instanceof Order)) {
            return;
        }
        mDetailOrdersAdapter.setmListOrders(events);
        // The sticky event is removed once it is used, so a later subscriber does not get this
        // same list again.
        EventBus.getDefault().removeStickyEvent(events);
    }

    @OnClick(R.id.btn_send)
    public void onViewClicked() {
        // The confirm dialog is shown only when there is an issue id and the orders have arrived.
        if (mIssueId != 0 && mDetailOrdersAdapter.getmListOrders() != null) {
            showConfirmDialog("", getString(R.string.confirm_receive_orders), getString(R.string.ok),
                    getString(R.string.no), new BaseDialog.OnPositiveClickListener() {
                        @Override
                        public void onPositiveClick() {
                            getPresenter().confirmReceiverOrder(mIssueId, mDetailOrdersAdapter.getmListOrders());
                        }
                    }, new BaseDialog.OnNegativeClickListener() {
                        @Override
                        public void onNegativeClick() {

                        }
                    });
        }
    }

    @Override
    public void onConfirmReceiveOrderSuccess() {
        // The presenter may report success off the main thread, so posting the event and closing
        // run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reload event is posted before finishing so the issue screen refreshes with
                // the received orders.
                EventBus.getDefault().post(new OnReloadDetailIssueEvent());
                finish();
            }
        });
    }
    //endregion
}
