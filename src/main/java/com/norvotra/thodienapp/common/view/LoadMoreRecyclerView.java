package com.norvotra.thodienapp.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that asks its listener for the next page when it is scrolled to its last row. It asks
 * once, then waits until onLoadMoreComplete says the page has arrived.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener mLoadMoreListener;
    private boolean mLoading;
    private boolean mCanLoadMore;

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    /**
     * The adapter, and whether its list comes in pages that the end of the list asks for.
     */
    public void setAdapter(Adapter adapter, boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
        setAdapter(adapter);
    }

    public void onLoadMoreComplete() {
        mLoading = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy <= 0 || !mCanLoadMore || mLoading || mLoadMoreListener == null) return;
        if (getLayoutManager() instanceof LinearLayoutManager && getAdapter() != null) {
            int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
            if (last >= getAdapter().getItemCount() - 1) {
                mLoading = true;
                mLoadMoreListener.onLoadMore();
            }
        }
    }
}
