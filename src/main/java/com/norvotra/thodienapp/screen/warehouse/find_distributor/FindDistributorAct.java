/*
 * Lets the user search distributors by keyword and pick one, handing the choice back to the rest
 * of the app through an EventBus event. Three actions start a search, and each goes through the
 * presenter's searchDistributor: submitting the query, clearing it, and pull-to-refresh. The
 * presenter answers with onLoading, onLoadDone and onSearchResult, which drive the swipe-refresh
 * spinner and refill the adapter. Tapping a row calls onDistributorSelect, which posts the
 * selection and closes the screen.
 */
package com.norvotra.thodienapp.screen.warehouse.find_distributor;

import android.graphics.Typeface;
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

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.event.SelectDistributorEvent;
import com.norvotra.thodienapp.common.model.Distributor;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.mvp.activity.MVPActivity;
import com.norvotra.thodienapp.common.util.CommonUtil;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.norvotra.thodienapp.common.view.SimpleDividerItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FindDistributorAct extends MVPActivity<FindDistributorContact.PresenterViewOps>
        implements FindDistributorContact.ViewOps, SwipeRefreshLayout.OnRefreshListener,
        FindDistributorAdapter.OnDistributorSelectListener {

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
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in setupRecyclerView during initView; every onSearchResult writes into it.
     */
    private FindDistributorAdapter mDistributorAdapter;

    @Override
    protected int getContentView() {
        return R.layout.act_search_supporter;
    }

    @Override
    protected void initView() {
        tvTitle.setText(R.string.find_distributor_receive);
        // The keyboard is dismissed here and then opened on the search view by the delayed post at
        // the end of initView.
        CommonUtil.dismissSoftKeyboard(rootLayout, this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.red, R.color.green, R.color.yellow);
        setupToolbar();
        // Passing the SearchView itself makes the helper walk all of its child views and restyle
        // the inner text fields it finds.
        changeSearchViewTextColor(searchView);
        setupRecyclerView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query is sent as typed, without trimming, unlike onRefresh;
                // returning false leaves SearchView's default submit handling in place.
                getPresenter().searchDistributor(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never searches; only when the text becomes empty, e.g. the user
                // clears it, is a search sent with the empty key.
                if (StringUtil.isEmpty(newText)) {
                    getPresenter().searchDistributor(newText);
                }
                return false;
            }
        });
        // Runs 200 ms later, so the keyboard is requested after the screen's views have been set
        // up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.openKeybroad(getActivityContext(), searchView);
            }
        }, 200);
    }

    private void setupToolbar() {
        // The activity title is cleared so that the toolbar shows only tvTitle's text.
        setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.topbar_back);
    }

    private void setupRecyclerView() {
        mDistributorAdapter = new FindDistributorAdapter();
        mDistributorAdapter.setmDistributorSelectListener(this);
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivityContext(),
                getResources().getDimensionPixelSize(R.dimen.default_margin), 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        recyclerView.setAdapter(mDistributorAdapter);
    }

    /**
     * Depth-first walk from view. Each TextView found gets the dark gray color, the tiny text size
     * and italic on its current typeface, and the walk does not go below it. A ViewGroup is
     * recursed into child by child. Each level has its own try, so an exception is printed and
     * ends only the branch where it was thrown.
     */
    private void changeSearchViewTextColor(View view) {
        try {
            if (view != null) {
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(ContextCompat.getColor(getActivityContext(), R.color.gray_dark));
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_tiny));
                    ((TextView) view).setTypeface(((TextView) view).getTypeface(), Typeface.ITALIC);
                    return;
                } else if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        changeSearchViewTextColor(viewGroup.getChildAt(i));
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
            // The up arrow set in setupToolbar closes the screen without selecting a distributor.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Class<? extends ActivityPresenter> onRegisterPresenter() {
        return FindDistributorPresenter.class;
    }

    @Override
    public void onRefresh() {
        // Refreshes with the current query trimmed; e.g. "  abc " is sent as "abc".
        getPresenter().searchDistributor(searchView.getQuery().toString().trim());
    }

    @Override
    public void onSearchResult(final ArrayList<Distributor> distributors) {
        // runOnUiThread is used because the presenter calls this from its API callback, which may
        // not run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDistributorAdapter.setmListDistributors(distributors);
            }
        });
    }

    @Override
    public void onLoading() {
        super.onLoading();
        // The spinner is also shown for searches that were not started by a pull, such as a
        // submitted query.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onLoadDone() {
        super.onLoadDone();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDistributorSelect(Distributor distributor) {
        // The selection leaves this screen only through the default EventBus, so the screen that
        // opened it must be subscribed to SelectDistributorEvent to receive it; finish then closes
        // the search.
        EventBus.getDefault().post(new SelectDistributorEvent(distributor));
        finish();
    }
}
