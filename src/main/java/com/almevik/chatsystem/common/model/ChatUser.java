/*
 * User account as read by Gson from the chat backend; the JSON _id is kept as the token and userId
 * as the id, so getToken and getId read two separate fields.
 */
package com.almevik.chatsystem.common.model;

import com.google.gson.annotations.SerializedName;

public class ChatUser {
    @SerializedName("_id")
    private String token;
    @SerializedName("userId")
    private String id;
    @SerializedName("updatedAt")
    private String updateTime;
    @SerializedName("appId")
    private String appId;
    @SerializedName("email")
    private String email;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("createdAt")
    private String createdTime;
    @SerializedName("role")
    private String role;
    @SerializedName("__v")
    private int v;

    /**
     * Role strings that can be compared with getRole or passed as the role argument of the
     * five-argument ChatService.register.
     */
    public static final String USER_ROLE = "Client";
    public static final String SYSTEM_ROLE = "ADMIN";

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getAppId() {
        return appId;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getRole() {
        return role;
    }
}
