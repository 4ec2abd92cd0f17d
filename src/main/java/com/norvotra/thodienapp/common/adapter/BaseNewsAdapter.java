/*
 * Shows a list of News items in a RecyclerView, one BaseNewsHolder per item, and reports taps on a
 * row to an optional OnNewsItemClick listener. setNewses replaces the list and addNew extends it,
 * and both refresh every row.
 */
package com.norvotra.thodienapp.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norvotra.thodienapp.common.model.News;
import com.norvotra.thodienapp.common.view.BaseNewsHolder;

import java.util.ArrayList;
import java.util.List;

public class BaseNewsAdapter extends RecyclerView.Adapter {

    private List<News> newses;
    private OnNewsItemClick mOnNewsItemClick;

    /**
     * Stores the given list itself, so later addNew calls append into that same list; null is
     * allowed and shows no rows.
     */
    public void setNewses(List<News> newses) {
        this.newses = newses;
        notifyDataSetChanged();
    }

    public void addNew(List<News> newses){
        if(this.newses == null){
            this.newses = new ArrayList<>();
        }
        this.newses.addAll(newses);
        notifyDataSetChanged();
    }

    public void setOnNewsItemClick(OnNewsItemClick onNewsItemClick) {
        mOnNewsItemClick = onNewsItemClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseNewsHolder.newInstance(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final News news = newses.get(position);
        BaseNewsHolder baseNewsHolder = (BaseNewsHolder) holder;
        baseNewsHolder.bindData(news);
        // The listener field is read at click time, so a listener set after binding still receives
        // taps on rows already shown.
        baseNewsHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnNewsItemClick != null) {
                    mOnNewsItemClick.onNewsItemClick(news);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return newses != null ? newses.size() : 0;
    }

    public interface OnNewsItemClick {
        void onNewsItemClick(News news);
    }
}
