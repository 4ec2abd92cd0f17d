/*
 * RecyclerView adapter for a chat thread stored newest first: addMessage puts a new message at
 * index 0, and addMessages appends older pages at the end. A message whose user token equals
 * mMyToken gets the user holder, and any other gets the system holder, which receives the target
 * avatar and the profile listener. Each bind looks at the neighbouring messages so that
 * consecutive messages from the same side are drawn as one grouped bubble. After adding, the
 * adapter rebinds the message next to the new ones so its group shape follows the new neighbour.
 * The token should be set before messages arrive, because view types depend on it.
 */
package com.norvotra.thodienapp.screen.chat;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.norvotra.thodienapp.screen.chat.holder.BaseChatHolder;
import com.norvotra.thodienapp.screen.chat.holder.SystemChatHolder;
import com.norvotra.thodienapp.screen.chat.holder.UserChatHolder;
import com.almevik.chatsystem.common.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<BaseChatHolder> {

    private static final int TYPE_USER = 1;
    private static final int TYPE_SYSTEM = 2;
    private List<ChatMessage> messages = new ArrayList<>();
    private SystemChatHolder.OnViewTargetProfileListener mOnViewProfileListener;
    /**
     * While this is null, every message counts as someone else's.
     */
    private String mMyToken;
    /**
     * Handed to system holders only when they are created.
     */
    private String mTargetAvatar;

    public void setmOnViewProfileListener(SystemChatHolder.OnViewTargetProfileListener mOnViewProfileListener) {
        this.mOnViewProfileListener = mOnViewProfileListener;
    }

    public void setmMyToken(String mMyToken) {
        this.mMyToken = mMyToken;
    }

    public void setmTargetAvatar(String mTargetAvatar) {
        this.mTargetAvatar = mTargetAvatar;
        notifyDataSetChanged();
    }

    public String getmMyToken() {
        return mMyToken;
    }

    public void setMessages(List<ChatMessage> messages) {
        // A null list is replaced with an empty one; otherwise the caller's list object itself is
        // kept.
        this.messages = messages == null ? new ArrayList<ChatMessage>() : messages;
        notifyDataSetChanged();
    }

    /**
     * Appends an older page, e.g. with 5 items and 3 added, positions 5 to 7 are inserted and
     * position 4 is rebound.
     */
    public void addMessages(List<ChatMessage> messages) {
        List<ChatMessage> msgs = messages == null ? new ArrayList<ChatMessage>() : messages;
        int start = this.messages.size();
        this.messages.addAll(msgs);
        notifyItemRangeInserted(start, msgs.size());
        if (start > 0 && !msgs.isEmpty()) {
            // rebind the previous oldest message so its box type is updated
            notifyItemChanged(start - 1);
        }
    }

    public void addMessage(ChatMessage message) {
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        // Index 0 is the newest message; the former newest moves to index 1 and is rebound.
        this.messages.add(0, message);
        notifyItemInserted(0);
        // rebind the previous newest message so its box type is updated
        notifyItemChanged(1);
    }

    @Override
    public BaseChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseChatHolder holder = null;
        // getItemViewType yields only these two types, so one branch always runs.
        if (viewType == TYPE_USER) {
            holder = UserChatHolder.newInstance(parent.getContext(), parent);
        } else if (viewType == TYPE_SYSTEM) {
            holder = SystemChatHolder.newInstance(parent.getContext(), parent, mTargetAvatar);
            ((SystemChatHolder) holder).setmViewProfileListener(mOnViewProfileListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseChatHolder holder, int position) {
        // top is the neighbour at position - 1 and bot the one at position + 1, each kept only
        // when it is on the same side as this message.
        ChatMessage top = null, bot = null;
        if (position > 0) {
            if (getItemViewType(position - 1) == getItemViewType(position)) {
                top = messages.get(position - 1);
            }
        }
        if (position < messages.size() - 1) {
            if (getItemViewType(position + 1) == getItemViewType(position)) {
                bot = messages.get(position + 1);
            }
        }

        // e.g. three of my messages at 0, 1 and 2: position 0 has only bot and becomes BOTTOM, 1
        // becomes CENTER, and 2 has only top and becomes TOP.
        final BaseChatHolder.BoxType boxType;
        if (top != null) {
            if (bot != null) {
                boxType = BaseChatHolder.BoxType.CENTER;
            } else {
                boxType = BaseChatHolder.BoxType.TOP;
            }
        } else if (bot != null) {
            boxType = BaseChatHolder.BoxType.BOTTOM;
        } else {
            boxType = BaseChatHolder.BoxType.FULL;
        }
        holder.bindMessage(messages.get(position), boxType);
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessage message = messages.get(position);
        return isMine(message) ? TYPE_USER : TYPE_SYSTEM;
    }

    public boolean isMine(ChatMessage message) {
        // A message counts as mine only when it has a user, the own token is set, and the two
        // tokens are equal.
        return message.getUser() != null && mMyToken != null && message.getUser().getToken().equals(mMyToken);
    }
}
