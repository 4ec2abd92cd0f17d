/*
 * Holds the views of one notification row and fills them from a Notification. The rounded launcher
 * icon is the avatar, the background shows read state, the content is rendered as HTML and the
 * date as a relative time.
 */
package com.norvotra.thodienapp.screen.notification.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.model.Notification;
import com.norvotra.thodienapp.common.util.ImageUtil;
import com.norvotra.thodienapp.common.util.StringUtil;

public class NotificationHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.img_notification)
    ImageView mAvatar;
    @BindView(R.id.txt_notification_content)
    TextView mContentText;
    @BindView(R.id.txt_notification_date)
    TextView mDateText;
    /**
     * attachToRoot is false because RecyclerView attaches the row itself; attaching it here as
     * well would add it to the parent twice.
     */
    public static NotificationHolder newInstance(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false);
        return new NotificationHolder(view);
    }

    public NotificationHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindNotification(Notification notice) {
        // Every row shows the same launcher icon, with corners rounded by the large_radius
        // dimension converted to pixels.
        ImageUtil.loadImageRounded(itemView.getContext(), R.mipmap.ic_launcher, mAvatar, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.large_radius));
        // Read rows are white and unread rows light gray; both branches set a color, so a recycled
        // row never keeps the previous item's shade.
        if (notice.isRead()){
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
        }else{
            itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.gray_light));
        }
        // Content that StringUtil reports as empty becomes an empty string, so Html.fromHtml
        // always receives a string. Markup in the content is shown as styled text.
        String content = !StringUtil.isEmpty(notice.getContent()) ? notice.getContent() : "";
        mContentText.setText(Html.fromHtml(content));
        mDateText.setText(StringUtil.getTimeCreated(itemView.getContext(), notice.getCreatedDate()));
    }
}
