/*
 * Base RecyclerView holder for statistic rows. It binds the row's views with ButterKnife on
 * construction. Subclasses fill either a regular row that has a change figure (bindItem) or the
 * final row, which has only a date and value (bindLastItem).
 */
package com.norvotra.thodienapp.screen.home.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseStatisticHolder extends RecyclerView.ViewHolder {
    public BaseStatisticHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public abstract void bindItem(String date, double value, boolean showChange, double change, double percent);

    public abstract void bindLastItem(String date, double value);
}
