package com.almevik.chatsystem.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.almevik.chatsystem.common.util.LoadMoreScrollListener;

/**
 * The message list: newest message at the bottom (the adapter's first item), older pages asked
 * for when the user scrolls up towards the end of the adapter.
 */
public class ChatRecyclerView extends RecyclerView {

    private final LoadMoreScrollListener mLoadMoreScrollListener = new LoadMoreScrollListener();

    public ChatRecyclerView(Context context) {
        super(context);
        init();
    }

    public ChatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        addOnScrollListener(mLoadMoreScrollListener);
    }

    public void setOnLoadMoreListener(LoadMoreScrollListener.OnLoadMoreListener listener) {
        mLoadMoreScrollListener.setOnLoadMoreListener(listener);
    }

    public void stopLoading() {
        mLoadMoreScrollListener.stopLoading();
    }

    public void scrollToBottom() {
        if (getAdapter() != null && getAdapter().getItemCount() > 0) {
            scrollToPosition(0);
        }
    }
}
