/*
 * Renders the local user's chat row from item_chat_user. The constructor finds the text and time
 * views once, and bindMessage sets the body on the "me" bubble for the given BoxType.
 */
package com.norvotra.thodienapp.screen.chat.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvotra.thodienapp.R;
import com.almevik.chatsystem.common.model.ChatMessage;
import com.almevik.chatsystem.common.util.StringUtil;

/**
 * User Chat Holder.
 */

public class UserChatHolder extends BaseChatHolder {

    TextView mMessageText;
    TextView tvTime;


    public static UserChatHolder newInstance(Context context, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_chat_user, parent, false);
        UserChatHolder userChatHolder = new UserChatHolder(v);
        return userChatHolder;
    }


    private UserChatHolder(View itemView) {
        super(itemView);
        mMessageText = (TextView) itemView.findViewById(R.id.txt_message);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
    }

    @Override
    public void bindMessage(ChatMessage chatMessage, BoxType boxType) {
        mMessageText.setText(chatMessage.getBody());
        mMessageText.setBackgroundResource(boxType.getBackgroundMe());

        // Only BOTTOM and FULL show the time; TOP and CENTER hide it. The explicit GONE matters
        // because a holder reused for another position would otherwise keep the old visibility.
        if (boxType == BoxType.BOTTOM || boxType == BoxType.FULL) {
            tvTime.setVisibility(View.VISIBLE);
            String time = StringUtil.getTimeCreated(itemView.getContext(), chatMessage.getDate());
            tvTime.setText(time);
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }
}
