/*
 * Shows a request's activity history as a list, one row per ActivityHistory entry. Each row shows
 * the entry's title, its time above its date, and one avatar shared by all rows. Callers pass in
 * the list and the avatar URL through the two setters. Each setter rebinds every row, so they can
 * be called in either order.
 */
package com.norvotra.thodienapp.screen.detail_request.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.ActivityHistory;
import com.norvotra.thodienapp.common.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * What happened on a request, one row per event: when, and what.
 */
public class HistoryRequestAdapter extends RecyclerView.Adapter<HistoryRequestAdapter.HistoryHolder> {

    /**
     * The context that inflates rows and loads images, used in place of the parent view's context.
     */
    private final Context mContext;
    /**
     * One URL drawn in every row's avatar, not a separate URL per entry.
     */
    private String mAvatarUrl;
    private List<ActivityHistory> mListActivityHistories = new ArrayList<>();

    public HistoryRequestAdapter(Context context) {
        mContext = context;
    }

    public void setmAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
        notifyDataSetChanged();
    }

    public void setmListActivityHistories(List<ActivityHistory> histories) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing. The
        // list is stored as given, so the caller's later edits appear only on the next rebind.
        mListActivityHistories = histories != null ? histories : new ArrayList<ActivityHistory>();
        notifyDataSetChanged();
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(LayoutInflater.from(mContext).inflate(R.layout.item_history_request, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        ActivityHistory history = mListActivityHistories.get(position);
        holder.tvTitle.setText(history.getTitle());
        // The time and the date are joined with a newline, so the row shows them on two lines,
        // time first.
        holder.tvTime.setText(history.getTimeCreate() + "\n" + history.getDateCreate());
        // Both drawable arguments are the launcher icon, so one image stands in whether the URL is
        // missing or fails to load.
        ImageUtil.loadImage(mContext, mAvatarUrl, holder.avatar, R.mipmap.ic_launcher, R.mipmap.ic_launcher);
    }

    @Override
    public int getItemCount() {
        return mListActivityHistories.size();
    }

    public class HistoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        ImageView avatar;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public HistoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
