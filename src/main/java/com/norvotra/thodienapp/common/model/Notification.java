/*
 * Holds one notification parsed by Gson: its type code, a referenced id and link, the text, a
 * creation timestamp and a read flag. The read flag is stored as an int and exposed both raw and
 * as a boolean.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

public class Notification {

    /**
     * Candidate values for getType. There are no constants for 7 or 8, and getType returns
     * whatever number arrived without checking it against this list.
     */
    public static final int TYPE_ISSUE = 1;
    public static final int TYPE_PRICE = 2;
    public static final int TYPE_ENGINEER = 3;
    public static final int TYPE_WEB = 4;
    public static final int TYPE_NONE = 5;
    public static final int TYPE_REVENUE = 6;
    public static final int TYPE_WAREHOUSE = 9;
    public static final int TYPE_NEW_MESSAGE = 10;

    /**
     * A plain marker annotation with no retention or target declared, so it documents the expected
     * values but enforces no range on the int it labels.
     */
    public @interface NotificationType {}

    @SerializedName("id")
    int id;

    @SerializedName("type")
    int type;

    @SerializedName("refer_link")
    String link;

    @SerializedName("refer_id")
    int refer_id;

    @SerializedName("created_at")
    long createdDate;

    @SerializedName("is_read")
    int isRead;

    @SerializedName("content")
    String content;

    public String getContent() {
        return content;
    }

    /**
     * True only when the stored value is exactly 1. A value of 0, or any other number, reads as
     * unread.
     */
    public boolean isRead() {
        return isRead == 1;
    }

    /**
     * Writes back 1 or 0, so getIsRead and isRead stay consistent after a local change.
     */
    public void setRead(boolean isRead) {
        this.isRead = isRead ? 1 : 0;
    }

    @NotificationType
    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public int getRefer_id() {
        return refer_id;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public int getIsRead() {
        return isRead;
    }
}
