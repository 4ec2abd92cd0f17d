/*
 * Shows a list of strings as rows of a RecyclerView, one string per row inflated from
 * view_spinner_item. setmListOptions swaps the list and redraws everything, getItemCount treats a
 * missing list as empty, and onBindViewHolder writes each string into the row's text view.
 */
package com.norvotra.thodienapp.screen.detail_request.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvotra.thodienapp.R;

import java.util.List;

public class RepairOptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> mListOptions;

    /**
     * Keeps the caller's list reference as given and rebinds every row; passing null leaves the
     * view empty instead of failing.
     */
    public void setmListOptions(List<String> mListOptions) {
        this.mListOptions = mListOptions;
        notifyDataSetChanged();
    }

    public boolean isEmpty(){
        return mListOptions == null || mListOptions.isEmpty();
    }

    /**
     * Returns the whole list last given to setmListOptions, or null if none was set.
     */
    public List<String> getmSelected() {
        return mListOptions;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ChipViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_spinner_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The text view is looked up on every bind, since ChipViewHolder keeps no reference to it.
        TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.tv_spinner_item);
        textView.setText(mListOptions.get(i));
    }

    @Override
    public int getItemCount() {
        return mListOptions == null ? 0 : mListOptions.size() ;
    }

    private class ChipViewHolder extends RecyclerView.ViewHolder {

        public ChipViewHolder(View itemView) {
            super(itemView);
        }
    }
}
