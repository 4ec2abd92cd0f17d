/*
 * Shows the notifications held in a sticky NotificationsEvent on the default EventBus, or a
 * placeholder view when there are none. A tap sends a mark-as-read request and then opens the
 * screen that matches the notification's type, passing its refer id or a flag as an extra. The tap
 * does not wait for the reply. A successful mark-as-read posts HasNewNotificationEvent on the
 * default bus.
 */
package com.norvotra.thodienapp.screen.notification.avt;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.act.BaseActivity;
import com.norvotra.thodienapp.common.event.HasNewNotificationEvent;
import com.norvotra.thodienapp.common.model.Notification;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.screen.detail_request.avt.DetailRequestAct;
import com.norvotra.thodienapp.screen.home.HomeActivity;
import com.norvotra.thodienapp.screen.mechanic_profile.MechanicProfileActivity;
import com.norvotra.thodienapp.screen.notification.NotificationsEvent;
import com.norvotra.thodienapp.screen.notification.view.NotificationAdapter;
import com.norvotra.thodienapp.screen.warehouse.MyWarehouseAct;
import com.norvotra.thodienapp.screen.webview.avt.WebviewAvt;

import org.greenrobot.eventbus.EventBus;

/**
 * The notifications the home screen loaded. Opening one marks it read on the server and goes to
 * what it is about.
 */
public class NotificationActivity extends BaseActivity implements NotificationAdapter.OnNotificationItemClickListenner {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mHeaderText;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.view_no_data)
    View mViewNoData;

    @Override
    protected int getContentView() {
        return R.layout.act_notification;
    }

    @Override
    protected void initView() {
        setSupportActionBar(mToolbar);
        // Blanks the action bar's own title, because the header TextView below shows it instead.
        setTitle("");
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
        mHeaderText.setText(R.string.menu_notification);
        NotificationAdapter adapter = new NotificationAdapter();
        adapter.setOnNotificationItemClickListenner(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(adapter);
        // Reading a sticky event does not remove it, so the same list is still there when the
        // screen opens again.
        NotificationsEvent event = EventBus.getDefault().getStickyEvent(NotificationsEvent.class);
        // The list is shown only when the event exists and its list is non-null and non-empty. In
        // every other case the placeholder appears and the adapter keeps its initial state.
        if (event != null && event.getNotifications() != null && !event.getNotifications().isEmpty()) {
            adapter.setNotices(event.getNotifications());
            mViewNoData.setVisibility(View.GONE);
        } else {
            mViewNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNotificationItemClick(Notification notification) {
        // The request runs in the background. Navigation below starts at once, whatever the
        // result. A token error goes to userErrorToken, and a success posts an event for whatever
        // listens on the bus.
        new APIService(this).markAsRead(PrefUtil.getAccessToken(this), notification.getId(), new ICallBack() {
            @Override
            public void onResponse(String response) {
                EventBus.getDefault().post(new HasNewNotificationEvent());
            }

            @Override
            public void onErrorToken() {
                userErrorToken();
            }
        });
        Intent intent = null;
        // TYPE_ISSUE, TYPE_PRICE and TYPE_NEW_MESSAGE all open DetailRequestAct with the refer id
        // as "issue_id". TYPE_ENGINEER passes it as "engineer_id". The revenue and warehouse types
        // pass only a boolean flag.
        switch (notification.getType()) {
            case Notification.TYPE_ISSUE:
            case Notification.TYPE_PRICE:
            case Notification.TYPE_NEW_MESSAGE:
                intent = new Intent(this, DetailRequestAct.class);
                intent.putExtra("issue_id", notification.getRefer_id());
                break;
            case Notification.TYPE_ENGINEER:
                intent = new Intent(this, MechanicProfileActivity.class);
                intent.putExtra("engineer_id", notification.getRefer_id());
                break;
            case Notification.TYPE_REVENUE:
                intent = new Intent(this, HomeActivity.class);
                intent.putExtra("go_transaction", true);
                break;
            case Notification.TYPE_WAREHOUSE:
                intent = new Intent(this, MyWarehouseAct.class);
                intent.putExtra("is_view_orders", true);
                break;
            case Notification.TYPE_WEB:
                // Opens the web view directly and leaves intent null, so nothing else starts
                // afterwards.
                WebviewAvt.showWebview(this, getString(R.string.menu_notification), notification.getLink());
                break;
            default:
                break;
        }
        // intent is still null for TYPE_WEB and for any type with no case, and then the tap only
        // marks the notification read.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
