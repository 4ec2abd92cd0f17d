/*
 * Support issue read by Gson, linking an engineer and a supporter and keeping its support status
 * as a raw integer code that maps to an IssueSupportStatus constant.
 */
package com.almevik.chatsystem.common.model;

import com.google.gson.annotations.SerializedName;

public class ChatIssue {
    @SerializedName("id")
    private int id;
    @SerializedName("engineer")
    private ChatEngineer engineer;
    @SerializedName("supporter")
    private ChatEngineer supporter;
    @SerializedName("support_status")
    private int supportStatus;
    @SerializedName("total_amount")
    private long totalAmount;
    @SerializedName("share_amount")
    private long shareAmount;

    public int getId() {
        return id;
    }

    public ChatEngineer getEngineer() {
        return engineer;
    }

    public ChatEngineer getSupporter() {
        return supporter;
    }

    /**
     * Returns 0 when no supporter was sent.
     */
    public int getInviteId() {
        return supporter == null ? 0 : supporter.getInvite_id();
    }

    /**
     * Linear search over the enum codes; an unknown code such as 9 falls back to WAITING.
     */
    public IssueSupportStatus getStatus() {
        for (IssueSupportStatus status : IssueSupportStatus.values()) {
            if (status.getStatus() == supportStatus) {
                return status;
            }
        }

        return IssueSupportStatus.WAITING;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public long getShareAmount() {
        return shareAmount;
    }

    /**
     * Stores only the constant's code, so a later getStatus returns the same constant; a null
     * argument throws.
     */
    public void setSupportStatus(IssueSupportStatus supportStatus) {
        this.supportStatus = supportStatus.getStatus();
    }

}
