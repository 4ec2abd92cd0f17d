/*
 * RecyclerView scroll listener that asks a callback for more items when the user scrolls upward
 * near the end of the list, and reports loading start and stop to an optional observer. Two flags
 * gate requests: onLoadMore runs once until stopLoading clears them, which it does only when the
 * last request reported a load.
 */
package com.almevik.chatsystem.common.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private boolean mLoading;
    private boolean mLoadingProcess;
    private OnLoadMoreListener mOnLoadMoreListener;
    private LoadMoreObserver mLoadMoreObserver;

    public LoadMoreScrollListener() {
        super();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Requires a LinearLayoutManager or a subclass; another manager type makes the cast throw.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        if (layoutManager != null) {
            int pastVisibleItems;

            if (dy < 0) {
                pastVisibleItems = layoutManager.findLastVisibleItemPosition();

                // Fires within five positions of the end: with 100 items, last visible position 96
                // qualifies but 95 does not.
                if (pastVisibleItems > (layoutManager.getItemCount() - 5)) {
                    if (mOnLoadMoreListener != null) {
                        if (!mLoadingProcess) {
                            mLoading = mOnLoadMoreListener.onLoadMore();
                            mLoadingProcess = true;
                        }

                        // Runs on every qualifying scroll event while loading, so the observer may
                        // hear onStartLoading many times.
                        if (mLoading) {
                            if (mLoadMoreObserver != null) {
                                mLoadMoreObserver.onStartLoading();
                            }
                        }
                    }
                }
            }
        }
    }

    public void stopLoading() {
        if (mLoading) {
            mLoading = false;
            mLoadingProcess = false;

            if (mLoadMoreObserver != null) {
                mLoadMoreObserver.onStopLoading();
            }
        }
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setLoadMoreObserver(LoadMoreObserver observer) {
        mLoadMoreObserver = observer;
    }

    public interface OnLoadMoreListener {
        boolean onLoadMore();
    }

    public interface LoadMoreObserver {
        void onStartLoading();

        void onStopLoading();
    }
}
