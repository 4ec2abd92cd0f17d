/*
 * Row holder for the same item_list_select layout, showing a job level number. newInstance
 * inflates the row and binds it, and bindData writes the number as text.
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

public class JobLevelHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.text_name) protected TextView mTextName;

    public static JobLevelHolder newInstance(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_select, parent, false);
        JobLevelHolder holder = new JobLevelHolder(view);
        return holder;
    }

    private JobLevelHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(int level) {
        // The int is converted to a string first; an int passed to setText directly would be read
        // as a string resource id.
        mTextName.setText(String.valueOf(level));
    }
}
