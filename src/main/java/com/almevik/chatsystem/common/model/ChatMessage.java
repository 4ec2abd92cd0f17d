/*
 * One chat message read by Gson, carrying its author and its conversation as nested objects.
 */
package com.almevik.chatsystem.common.model;

import com.google.gson.annotations.SerializedName;

public class ChatMessage {
    @SerializedName("_id")
    private String id;
    @SerializedName("body")
    private String body;
    @SerializedName("author")
    private ChatUser user;
    @SerializedName("conversationId")
    private ChatConversation conversation;
    /**
     * The msg_id number is read as a double and exposed as a long by getDate.
     */
    @SerializedName("msg_id")
    private double date;
    @SerializedName("updatedAt")
    private String updateTime;
    @SerializedName("createdAt")
    private String createdTime;
    @SerializedName("__v")
    private int v;

    public ChatUser getUser() {
        return user;
    }

    public ChatConversation getConversation() {
        return conversation;
    }

    public String getBody() {
        return body;
    }

    public String getId() {
        return id;
    }

    /**
     * The cast drops any fraction, so 12.9 becomes 12.
     */
    public long getDate() {
        return (long) date;
    }
}
