/*
 * Lists the supporter conversations for one issue, whose id comes from the "issue_id" extra. The
 * presenter loads the list at start, on pull-to-refresh and on two reload events, and a sticky
 * conversation-list event can also push a list straight in. Results go to ListSupporterAdapter,
 * and a no-data view is shown whenever the adapter is empty. The add button opens supporter search
 * for this issue and is hidden once any supporter has accepted. Tapping a row opens either a chat
 * or a profile, depending on the issue's status.
 */
package com.norvotra.thodienapp.screen.issue_list_supporter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.event.GetListConverstationEvent;
import com.norvotra.thodienapp.common.event.OnInviteSupporterSuccess;
import com.norvotra.thodienapp.common.event.ReloadListSupporterEvent;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.norvotra.thodienapp.common.view.MyriadTextView;
import com.norvotra.thodienapp.common.view.SimpleDividerItemDecoration;
import com.norvotra.thodienapp.screen.chat.ChatSupporterAvt;
import com.norvotra.thodienapp.screen.mechanic_profile.MechanicProfileActivity;
import com.norvotra.thodienapp.screen.search_supporter.SearchSuppoterAct;
import com.almevik.chatsystem.common.model.ChatConversation;
import com.almevik.chatsystem.common.model.IssueSupportStatus;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListSupporterIssueAct extends MVPActivity<ListSupporterContact.PresenterViewOps> implements ListSupporterContact.ViewOps, ListSupporterAdapter.OnSupporterClickListener, SwipeRefreshLayout.OnRefreshListener {
    private ListSupporterAdapter mListSupporterAdapter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_title)
    MyriadTextView tvTitle;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.view_no_data)
    View viewNoData;

    /**
     * 0 means no valid issue. Loading and refreshing are skipped while it is 0.
     */
    private int issueId;
    /**
     * Kept so that checkHasAccept can toggle the button after the menu exists. It is null until
     * onCreateOptionsMenu runs.
     */
    private MenuItem menuItemAdd;

    @Override
    protected int getContentView() {
        return R.layout.act_list_chat_issue;
    }

    @Override
    protected void initView() {
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red, R.color.green, R.color.yellow);
        swipeRefreshLayout.setOnRefreshListener(this);
        setupToolbar();
        setupRecyclerView();
        // Without extras or a positive id, issueId stays 0, so nothing loads and later refreshes
        // do nothing.
        if (getIntent().getExtras() != null) {
            issueId = getIntent().getIntExtra("issue_id", 0);
            if (issueId > 0) {
                getPresenter().getListSupporter(issueId);
            }
        }
    }

    private void setupToolbar() {
        tvTitle.setText(R.string.list_requested_supporters);
        setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
    }

    private void setupRecyclerView() {
        mListSupporterAdapter = new ListSupporterAdapter();
        mListSupporterAdapter.setmOnSupporterClickListener(this);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivityContext(), getResources().getDimensionPixelSize(R.dimen.default_margin), 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.setAdapter(mListSupporterAdapter);

    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return ListSupporterPresenter.class;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_list_chat_issue, menu);
        menuItemAdd = menu.findItem(R.id.btn_add_supporter);
        // "had_supporter" hides the add button from the start. checkHasAccept can show or hide it
        // again once data arrives.
        if (getIntent().getBooleanExtra("had_supporter", false)) {
            menuItemAdd.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.btn_add_supporter:
                Intent intentList = new Intent(this, SearchSuppoterAct.class);
                // The search screen gets the issue id. When an OnInviteSupporterSuccess event is
                // posted, onInviteSuccess reloads this list.
                intentList.putExtra("issue_id", issueId);
                startActivity(intentList);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewSupporter(ChatConversation supporter) {
        if (supporter != null) {
            // A DENIED issue opens a chat with that supporter. Any other status, or a missing
            // issue, opens the supporter's profile. In both cases the supporter id is resolved
            // from the conversation using the signed-in user's id.
            if (supporter.getIssue() != null && supporter.getIssue().getStatus() == IssueSupportStatus.DENIED) {
                Intent intent = new Intent(this, ChatSupporterAvt.class);
                intent.putExtra("target_id", supporter.getSupporterId(PrefUtil.getLoginId(this)));
                intent.putExtra("issue_id", issueId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, MechanicProfileActivity.class);
                intent.putExtra("engineer_id", supporter.getSupporterId(PrefUtil.getLoginId(this)));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onChatSupporter(ChatConversation supporter) {
        Intent intent = new Intent(this, ChatSupporterAvt.class);
        intent.putExtra("target_id", supporter.getSupporterId(PrefUtil.getLoginId(this)));
        intent.putExtra("issue_id", issueId);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events still arrive while the
        // screen is in the background, and the subscription ends with the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadList(ReloadListSupporterEvent event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteSuccess(OnInviteSupporterSuccess supporterSuccess) {
        onRefresh();
    }

    /**
     * Being sticky, this also receives the last posted event when the activity registers. Removing
     * the event afterwards stops the same list from being applied again at the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdateListChat(GetListConverstationEvent event) {
        if (event.getConversationList() != null) {
            updateListSupporter((ArrayList<ChatConversation>) event.getConversationList());
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void updateListSupporter(final ArrayList<ChatConversation> mListEngineer) {
        // Posted to the UI thread, so this can be called from any thread, including the
        // presenter's chat callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mListSupporterAdapter != null) {
                        mListSupporterAdapter.setmEngineers(mListEngineer);
                        if (mListSupporterAdapter.getItemCount() > 0) {
                            viewNoData.setVisibility(View.GONE);
                        } else {
                            viewNoData.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onFailed(String msg) {
        showError(msg);
    }

    @Override
    public void checkHasAccept(final boolean hasAccept) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback can arrive before the menu is created, when menuItemAdd is still
                // null.
                if (menuItemAdd != null)
                    menuItemAdd.setVisible(!hasAccept);
            }
        });
    }

    @Override
    public void onLoading() {
        super.onLoading();
        // Touches the view directly, so callers must already be on the main thread. The presenter
        // calls this synchronously at the start of getListSupporter.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onLoadDone() {
        super.onLoadDone();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                // The empty state is recomputed here as well, so a failed load with an empty
                // adapter still shows the no-data view.
                if (mListSupporterAdapter.getItemCount() > 0) {
                    viewNoData.setVisibility(View.GONE);
                } else {
                    viewNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull with no valid issue id starts no request.
        if (issueId > 0) {
            getPresenter().getListSupporter(issueId);
        }
    }
}
