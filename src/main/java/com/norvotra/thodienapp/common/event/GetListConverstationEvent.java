/*
 * Hands a list of chat conversations to a receiver; the constructor keeps the caller's list
 * reference as is, with no copy and no null check.
 */
package com.norvotra.thodienapp.common.event;

import com.almevik.chatsystem.common.model.ChatConversation;

import java.util.List;

public class GetListConverstationEvent {
    private List<ChatConversation> conversationList;

    public GetListConverstationEvent(List<ChatConversation> conversationList) {
        this.conversationList = conversationList;
    }

    public List<ChatConversation> getConversationList() {
        return conversationList;
    }
}
