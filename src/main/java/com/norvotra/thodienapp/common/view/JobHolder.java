/*
 * Row holder for a selectable list that shows one Job's title. newInstance inflates the shared
 * item_list_select layout and binds its text view, and bindData writes the title into it.
 */
package com.norvotra.thodienapp.common.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Job;

public class JobHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.text_name) protected TextView mTextName;

    /**
     * Inflates with attachToRoot false so the RecyclerView adds the row itself; the parent only
     * supplies layout params.
     */
    public static JobHolder newInstance(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_select, parent, false);
        JobHolder holder = new JobHolder(view);
        return holder;
    }

    private JobHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(Job item) {
        mTextName.setText(item.getTitle());
    }
}
