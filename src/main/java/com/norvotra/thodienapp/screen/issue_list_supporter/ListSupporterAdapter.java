/*
 * Lists the supporters on a request, one row per ChatConversation, with name, avatar and a status
 * line taken from the conversation's issue. Each row has two click targets that hand the row's
 * conversation to one listener. The row itself calls onViewSupporter, and the chat button calls
 * onChatSupporter. The list is replaced as a whole through setmEngineers, which rebinds every row.
 */
package com.norvotra.thodienapp.screen.issue_list_supporter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almevik.chatsystem.common.model.ChatConversation;
import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.util.ImageUtil;

import java.util.ArrayList;

/**
 * The supporters asked to help on a request, one conversation each with where the invitation
 * stands. A row opens the supporter; the chat button opens the conversation.
 */
public class ListSupporterAdapter extends RecyclerView.Adapter<ListSupporterAdapter.SupporterHolder> {

    private ArrayList<ChatConversation> mEngineers = new ArrayList<>();
    /**
     * May be null. Clicks are then ignored. It is read at click time, so it can be set before or
     * after the data.
     */
    private OnSupporterClickListener mOnSupporterClickListener;

    public void setmOnSupporterClickListener(OnSupporterClickListener listener) {
        mOnSupporterClickListener = listener;
    }

    public void setmEngineers(ArrayList<ChatConversation> engineers) {
        // A null list becomes an empty one, so the adapter shows no rows instead of throwing.
        mEngineers = engineers != null ? engineers : new ArrayList<ChatConversation>();
        notifyDataSetChanged();
    }

    @Override
    public SupporterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the adapter needs no context of its own.
        return new SupporterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supporter, parent, false));
    }

    @Override
    public void onBindViewHolder(SupporterHolder holder, int position) {
        // Final so the click handlers below keep this row's conversation. Holders are recycled, so
        // both handlers are set again on every bind.
        final ChatConversation conversation = mEngineers.get(position);
        holder.tvName.setText(conversation.getName());
        // statusText returns a string resource id, and setText resolves it.
        holder.tvStatus.setText(statusText(conversation));
        ImageUtil.loadImage(holder.itemView.getContext(), conversation.getAvatar(), holder.avatar,
                R.mipmap.ic_launcher, R.mipmap.ic_launcher);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSupporterClickListener != null) mOnSupporterClickListener.onViewSupporter(conversation);
            }
        });
        holder.btnChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSupporterClickListener != null) mOnSupporterClickListener.onChatSupporter(conversation);
            }
        });
    }

    /**
     * Maps the issue status to a string resource. A missing issue or a null status gives
     * quotation_waiting. For example, DENIED gives request_denied, and any status without its own
     * case falls to quotation_waiting as well.
     */
    private int statusText(ChatConversation conversation) {
        if (conversation.getIssue() == null || conversation.getIssue().getStatus() == null) {
            return R.string.quotation_waiting;
        }
        switch (conversation.getIssue().getStatus()) {
            case SENT_INVITE:
                return R.string.supporter_invited;
            case ACCEPTED:
                return R.string.request_accepted;
            case DENIED:
                return R.string.request_denied;
            case CANCELED:
                return R.string.request_canceled;
            default:
                return R.string.quotation_waiting;
        }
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
     * Implemented by the screen that owns the list. Both methods receive the tapped row's
     * conversation.
     */
    public interface OnSupporterClickListener {
        void onViewSupporter(ChatConversation supporter);

        void onChatSupporter(ChatConversation supporter);
    }
}
