/*
 * Shows a list of Notification objects in a RecyclerView, with every row built and filled by
 * NotificationHolder. setNotices swaps in a new list and redraws all rows. Tapping a row marks
 * that notification read, reports it to the optional listener and redraws only that row, while
 * updateNotices marks every notification read at once. The list is held by reference, so
 * read-state changes are written into the caller's objects.
 */
package com.norvotra.thodienapp.screen.notification.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norvotra.thodienapp.common.model.Notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnNotificationItemClickListenner mOnNotificationItemClickListenner;
    private List<Notification> mNotices = new ArrayList<>();

    /**
     * The list must not be null, because getItemCount reads its size on the next layout pass.
     */
    public void setNotices(List<Notification> notifications) {
        mNotices = notifications;
        notifyDataSetChanged();
    }

    public void setOnNotificationItemClickListenner(OnNotificationItemClickListenner onNotificationItemClickListenner) {
        mOnNotificationItemClickListenner = onNotificationItemClickListenner;
    }

    public interface OnNotificationItemClickListenner {
        void onNotificationItemClick(Notification notification);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return NotificationHolder.newInstance(parent.getContext(), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NotificationHolder notificationHolder = (NotificationHolder) holder;
        notificationHolder.bindNotification(mNotices.get(position));
        notificationHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The notification is marked read before the listener runs, so the listener
                // already sees the new state. notifyItemChanged then rebinds this row, which
                // switches its background to the read color.
                mNotices.get(position).setRead(true);
                if (mOnNotificationItemClickListenner != null) {
                    mOnNotificationItemClickListenner.onNotificationItemClick(mNotices.get(position));
                }
                notifyItemChanged(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mNotices.size();
    }

    /**
     * Flips every notification to read in place and redraws the whole list, so all rows turn white
     * together.
     */
    public void updateNotices() {
        for (Notification notification : mNotices){
            notification.setRead(true);
        }
        notifyDataSetChanged();
    }
}
