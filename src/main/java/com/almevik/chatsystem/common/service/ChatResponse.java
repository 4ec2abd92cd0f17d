/*
 * Envelope for chat backend replies read by Gson: every payload sits under a data object, and each
 * getter reaches into it. Only the fields present in a given reply are set; the rest stay null.
 */
package com.almevik.chatsystem.common.service;

import com.google.gson.annotations.SerializedName;
import com.almevik.chatsystem.common.model.ChatConversation;
import com.almevik.chatsystem.common.model.ChatMessage;
import com.almevik.chatsystem.common.model.ChatUser;

import java.util.List;

public class ChatResponse {
    @SerializedName("data")
    private Data data;

    public List<ChatConversation> getListConversations() {
        return data == null ? null : data.conversationList;
    }

    public List<ChatMessage> getListMessages() {
        return data == null ? null : data.messageList;
    }

    /**
     * Unlike the other getters, yields an empty string rather than null when data is missing,
     * though a data object without a token still gives null.
     */
    public String getToken() {
        return data == null ? "" : data.token;
    }

    public ChatUser getUser() {
        return data == null ? null : data.user;
    }

    public ChatConversation getConversation() {
        return data == null ? null : data.conversation;
    }


    private class Data {
        @SerializedName("conversations")
        private List<ChatConversation> conversationList;
        @SerializedName("messages")
        private List<ChatMessage> messageList;
        @SerializedName("token")
        private String token;
        @SerializedName("user")
        private ChatUser user;
        @SerializedName("conversation")
        private ChatConversation conversation;
    }
}
