/*
 * Shows a search field and a list of engineers matching it. Picking one opens a chat that invites
 * them to the issue passed in this screen's intent. Typing schedules a search after a one-second
 * pause, while submitting or pulling to refresh searches at once; clearing the field empties the
 * list. Each search goes through the presenter, which reports back through the view methods at the
 * bottom, and the swipe refresh spinner mirrors the loading state. An invite-success event on the
 * event bus closes the screen; the subscription lasts from onCreate to onDestroy.
 */
package com.norvotra.thodienapp.screen.search_supporter;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.event.OnInviteSupporterSuccess;
import com.norvotra.thodienapp.common.model.Engineer;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.SimpleDividerItemDecoration;
import com.norvotra.thodienapp.screen.chat.ChatSupporterAvt;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own view contract, as the adapter's row-tap listener and as the pull-to-refresh
 * listener.
 */
public class SearchSuppoterAct extends MVPActivity<SearchSupporterContact.PresenterViewOps> implements SearchSupporterContact.ViewOps, SearchSupporterAdapter.OnSupporterClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.root_layout)
    View rootLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    // Adapter
    private SearchSupporterAdapter mListSupporterAdapter;
    /**
     * Time of the latest query text change in milliseconds. Each delayed callback compares against
     * it, so only the last change in a pause runs a search.
     */
    private long time = 0;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getContentView() {
        return R.layout.act_search_supporter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber method below gets
        // events only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Any OnInviteSupporterSuccess event posted while registered
     * closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteSuccess(OnInviteSupporterSuccess supporterSuccess) {
        finish();
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.search_supporter);

        CommonUtil.dismissSoftKeyboard(rootLayout, this);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red, R.color.green, R.color.yellow);

        setupToolbar();
        // The search view is restyled by walking its child views, because the text it shows sits
        // in an inner view.
        changeSearchViewTextColor(searchView);
        setupRecyclerView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting searches at once, skipping the delay. Returning false leaves the
                // search view's default submit handling in place.
                getPresenter().searchSupporters(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                time = System.currentTimeMillis();

                // Clearing the field empties the list at once with no request. A callback still
                // pending from earlier typing then finds time moved on: typing at 0 ms and
                // clearing at 500 ms makes the 1000 ms check see 500 ms and skip.
                if (StringUtil.isEmpty(newText)) {
                    mListSupporterAdapter.setmEngineers(new ArrayList<Engineer>());
                } else {
                    // search delay time
                    searchView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only the last change in a pause of at least one second triggers a
                            // search; e.g. typing at 0 ms and 400 ms leaves just the 400 ms
                            // callback, which runs at 1400 ms and searches.
                            if (System.currentTimeMillis() - time >= 1000) {
                                getPresenter().searchSupporters(newText);
                            }
                        }
                    }, 1000);
                }
                // Returning false lets the search view apply its own handling of the change as
                // well.
                return false;
            }
        });

        // open keybroad when start activity
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.openKeybroad(getActivityContext(), searchView);
            }
        }, 1000);
    }

    private void setupToolbar() {
        // The built-in title is blanked so only the custom tv_title text shows. The up arrow uses
        // the back drawable and is handled in onOptionsItemSelected.
        setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
    }

    private void setupRecyclerView() {
        // The adapter reports row taps back to this activity through onViewSupporter.
        mListSupporterAdapter = new SearchSupporterAdapter();
        mListSupporterAdapter.setmOnSupporterClickListener(this);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivityContext(), getResources().getDimensionPixelSize(R.dimen.default_margin), 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.setAdapter(mListSupporterAdapter);
    }

    /**
     * Change searchView text color
     */
    private void changeSearchViewTextColor(View v) {
        try {
            if (v != null) {
                // Any TextView, including subclasses such as edit fields, gets gray text, the tiny
                // text size in pixels and an italic style. ViewGroups are searched recursively,
                // and other views are left alone.
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(ContextCompat.getColor(getActivityContext(), R.color.gray_dark));
                    ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_tiny));
                    ((TextView) v).setTypeface(((TextView) v).getTypeface(), Typeface.ITALIC);
                } else if (v instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) v;
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        View child = vg.getChildAt(i);
                        changeSearchViewTextColor(child);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow closes the screen, and the call still reaches the superclass
            // afterwards.
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return SearchSupporterPresenter.class;
    }

    @OnClick(R.id.search_view)
    public void onSearchViewClick() {
        searchView.onActionViewExpanded();
    }

    @Override
    public void onViewSupporter(Engineer supporter) {
        // A null supporter is ignored. The chat screen gets the supporter id, the issue id from
        // this screen's intent (0 when absent) and an invite flag. The phone number is added only
        // when a phone record exists.
        if (supporter != null) {
            Intent intent = new Intent(this, ChatSupporterAvt.class);
            intent.putExtra("target_id", supporter.getId());
            intent.putExtra("issue_id", getIntent().getIntExtra("issue_id", 0));
            intent.putExtra("invite_supporter", true);
            if (supporter.getPhone() != null) {
                intent.putExtra("phone_number", supporter.getPhone().getPhoneNumber());
            }
            startActivity(intent);
        }
    }

    @Override
    public void updateSupporters(final ArrayList<Engineer> engineers) {
        // runOnUiThread runs at once on the main thread and posts otherwise, so this is valid from
        // the request callback too.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListSupporterAdapter.setmEngineers(engineers);
            }
        });
    }

    @Override
    public void onLoading() {
        // Every call to the search in this class comes from the main thread: the listeners, the
        // View.postDelayed runnable and refresh. So no thread hop is made here.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onLoadDone() {
        // Also reached from the request callback, so the spinner change is routed to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onFailed(String message) {
        // The server's message from the failed reply is passed unchanged to the base activity's
        // error display.
        showError(message);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the search for the trimmed current query at once. Unlike typing,
        // an empty query is still sent rather than clearing the list.
        getPresenter().searchSupporters(searchView.getQuery().toString().trim());
    }
}
