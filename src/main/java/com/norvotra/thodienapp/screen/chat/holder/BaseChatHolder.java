/*
 * Declares the shared contract for chat list rows: each holder binds one ChatMessage for a given
 * BoxType. BoxType pairs one bubble drawable for the user's side with one for the other side.
 */
package com.norvotra.thodienapp.screen.chat.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvotra.thodienapp.R;
import com.almevik.chatsystem.common.model.ChatMessage;

/**
 * Base chat holder.
 */

public abstract class BaseChatHolder extends RecyclerView.ViewHolder {
    protected BaseChatHolder(View itemView) {
        super(itemView);
    }
    /**
     * Implementations set the text and background from boxType, and the holders shown here also
     * toggle date visibility from it, so each bind must set every view state again.
     */
    public abstract void bindMessage(ChatMessage chatMessage, BoxType boxType);
    public enum BoxType {
        TOP(R.drawable.bg_chat_top, R.drawable.bg_chat_you_top),
        BOTTOM(R.drawable.bg_chat_bottom,R.drawable.bg_chat_you_bottom),
        CENTER(R.drawable.bg_chat_center,R.drawable.bg_chat_you_center),
        FULL(R.drawable.bg_chat_full,R.drawable.bg_chat_you_full);
        /**
         * The first argument is used by UserChatHolder and the second by SystemChatHolder; for
         * example, TOP gives bg_chat_top to one and bg_chat_you_top to the other.
         */
        BoxType(int meBackground, int youBackground){
            this.backgroundMe = meBackground;
            this.backgroundYout = youBackground;
        }

        private  int backgroundMe;

        private int backgroundYout;

        public int getBackgroundMe(){
            return backgroundMe;
        }
        public  int getBackgroundYou(){
            return backgroundYout;
        }

    }

}
