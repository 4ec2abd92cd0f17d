/*
 * Lists one genre's troubles with their price and execution time in item_trouble_select rows.
 * Tapping a row sends the trouble, together with the genre icon given at construction, to the
 * listener.
 */
package com.norvotra.thodienapp.screen.create_quotation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Trouble;
import com.norvotra.thodienapp.common.util.StringUtil;

import java.util.List;

/**
 * The troubles of one genre, with their price and time; tapping one picks it, with the genre's
 * icon.
 */
public class ListTroubleAdapter extends RecyclerView.Adapter<ListTroubleAdapter.TroubleHolder> {

    /**
     * Fixed for the adapter's life; ListGenreAdapter builds a new one to change them.
     */
    private final List<Trouble> mTroubles;
    private final String mIcon;
    private final OnSelectTroubleListener mOnSelectTroubleListener;

    public ListTroubleAdapter(List<Trouble> troubles, String icon, OnSelectTroubleListener listener) {
        mTroubles = troubles;
        mIcon = icon;
        mOnSelectTroubleListener = listener;
    }

    @Override
    public TroubleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TroubleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trouble_select, parent, false));
    }

    @Override
    public void onBindViewHolder(TroubleHolder holder, int position) {
        // Captured by the click listener, so each row reports the trouble it was bound with.
        final Trouble trouble = mTroubles.get(position);
        holder.tvName.setText(trouble.getName());
        holder.tvPrice.setText(StringUtil.getPriceVND(trouble.getPrice()));
        // The format string takes the minimum time, then the maximum time, in that order.
        holder.tvExecutionTime.setText(String.format(holder.itemView.getContext().getString(R.string.execution_time_format),
                trouble.getMin_time(), trouble.getMax_time()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes a tap do nothing.
                if (mOnSelectTroubleListener != null) mOnSelectTroubleListener.onSelectTrouble(trouble, mIcon);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null trouble list shows as an empty section.
        return mTroubles != null ? mTroubles.size() : 0;
    }

    public class TroubleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_execution_time)
        TextView tvExecutionTime;

        public TroubleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnSelectTroubleListener {
        void onSelectTrouble(Trouble trouble, String icon);
    }
}
