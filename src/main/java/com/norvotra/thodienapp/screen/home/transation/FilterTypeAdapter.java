/*
 * Shows one selectable text chip per FilterType in declaration order and tracks which one is
 * chosen. A click stores the new type, tells the listener, and redraws every chip so only the
 * chosen one is in the selected state. While the loading flag is set, clicks do nothing, so the
 * choice cannot change under a running request; the owner sets and clears that flag.
 */
package com.norvotra.thodienapp.screen.home.transation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvotra.thodienapp.R;

public class FilterTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts at ALL, so the first load before any click asks for every type.
     */
    private FilterType mSelectedType = FilterType.ALL;
    private OnFilterSelectedListener mOnFilterSelectedListener;

    private boolean mLoading;

    public void setmLoading(boolean mLoading) {
        this.mLoading = mLoading;
    }

    public FilterType getmSelectedType() {
        return mSelectedType;
    }

    /**
     * Redraws all rows so the selected state follows this programmatic choice; the listener is not
     * called here.
     */
    public void setmSelectedType(FilterType mSelectedType) {
        this.mSelectedType = mSelectedType;
        notifyDataSetChanged();
    }

    public void setmOnFilterSelectedListener(OnFilterSelectedListener mOnFilterSelectedListener) {
        this.mOnFilterSelectedListener = mOnFilterSelectedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transation_filter, parent, false);
        RecyclerView.ViewHolder viewHolder = new FilterHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item layout's root must be a TextView, since the whole item view is cast to one.
        TextView textView = (TextView) holder.itemView;
        textView.setText(FilterType.values()[position].getText());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!mLoading){
                    mSelectedType = FilterType.values()[position];
                    if(mOnFilterSelectedListener != null){
                        mOnFilterSelectedListener.onSelectedType(mSelectedType);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        // Set both ways because a recycled view keeps its old selected state.
        if(FilterType.values()[position] ==  mSelectedType){
            textView.setSelected(true);
        }
        else {
            textView.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return FilterType.values().length;
    }

    private class FilterHolder extends RecyclerView.ViewHolder{

        public FilterHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnFilterSelectedListener {
        void onSelectedType(FilterType type);
    }
}
