/*
 * Lists the engineers returned by a supporter search, one row per Engineer, with avatar, full name
 * and a line built from their rating total. It reuses the item_supporter layout and hides its chat
 * button. A row tap hands the engineer to the one listener. setmEngineers replaces the whole list
 * and rebinds every row.
 */
package com.norvotra.thodienapp.screen.search_supporter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Engineer;
import com.norvotra.thodienapp.common.util.ImageUtil;

import java.util.ArrayList;

/**
 * Engineers found by a supporter search, with their ratings; tapping one picks them.
 */
public class SearchSupporterAdapter extends RecyclerView.Adapter<SearchSupporterAdapter.SupporterHolder> {

    private ArrayList<Engineer> mEngineers = new ArrayList<>();
    /**
     * May be null, and taps are then ignored. It is read at tap time, so it can be set at any
     * point.
     */
    private OnSupporterClickListener mOnSupporterClickListener;

    public void setmOnSupporterClickListener(OnSupporterClickListener listener) {
        mOnSupporterClickListener = listener;
    }

    public void setmEngineers(ArrayList<Engineer> engineers) {
        // A null list becomes an empty one, so the adapter shows no rows instead of throwing.
        mEngineers = engineers != null ? engineers : new ArrayList<Engineer>();
        notifyDataSetChanged();
    }

    @Override
    public SupporterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SupporterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supporter, parent, false));
    }

    @Override
    public void onBindViewHolder(SupporterHolder holder, int position) {
        // Final so the click handler keeps this row's engineer, and it is set again each time a
        // recycled holder is bound.
        final Engineer engineer = mEngineers.get(position);
        holder.tvName.setText(engineer.getFullName());
        // With no rating the line is empty. Otherwise the total is turned into a string and placed
        // into mechanic_view_count.
        holder.tvStatus.setText(engineer.getRating() != null ? holder.itemView.getContext()
                .getString(R.string.mechanic_view_count, String.valueOf(engineer.getRating().getTotal())) : "");
        // The layout is shared with the supporter list, where this button opens a chat. It is
        // hidden here on every bind, so a recycled holder never shows it.
        holder.btnChat.setVisibility(View.GONE);
        ImageUtil.loadImage(holder.itemView.getContext(), engineer.getAvatar(), holder.avatar,
                R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSupporterClickListener != null) mOnSupporterClickListener.onViewSupporter(engineer);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mEngineers.size();
    }

    public class SupporterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.btn_chat)
        View btnChat;

        public SupporterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called with the tapped row's engineer.
     */
    public interface OnSupporterClickListener {
        void onViewSupporter(Engineer supporter);
    }
}
