/*
 * Holds one chat conversation read by Gson from JSON, with participant strings and an optional
 * ChatIssue. setState and getEngineerId pass through to the issue, doing nothing or giving 0 when
 * it is absent. getSupporterId takes the supporter id from the issue, or parses the participant
 * strings when the issue names no supporter.
 */
package com.almevik.chatsystem.common.model;

import com.google.gson.annotations.SerializedName;

public class ChatConversation {
    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("user")
    private String user;
    @SerializedName("participants")
    private String[] participants;
    @SerializedName("updatedAt")
    private String updateTime;
    @SerializedName("createdAt")
    private String createdTime;
    @SerializedName("__v")
    private int v;
    @SerializedName("unreadCount")
    private int unreadCount;
    @SerializedName("issue")
    private ChatIssue issue;

    public ChatIssue getIssue() {
        return issue;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser() {
        return user;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Does nothing when no issue was received, so the status change is silently dropped.
     */
    public void setState(IssueSupportStatus state) {
        if (issue != null) {
            issue.setSupportStatus(state);
        }
    }

    public int getEngineerId() {
        return issue != null && issue.getEngineer() != null ? issue.getEngineer().getId() : 0;
    }

    /**
     * Returns 0 when there is no issue or no match, and a supporter on the issue wins even if its
     * id equals userId. Otherwise, with userId 7, the entry "x-engineer-42" gives 42 while
     * "x-engineer-7" is skipped. A null participants array or a non-numeric third part throws
     * inside the try, which ends the scan with the id still 0.
     */
    public int getSupporterId(int userId) {
        int id = 0;

        if (issue != null) {
            if (issue.getSupporter() != null) {
                id = issue.getSupporter().getId();
            } else {
                try {
                    // Participants look like "<prefix>-engineer-<id>"; pick the first engineer other than the user
                    for (String part : participants) {
                        if (part != null) {
                            String[] arr = part.split("-");

                            if (arr.length == 3 && arr[1].equals("engineer") && Integer.parseInt(arr[2]) != userId) {
                                id = Integer.parseInt(arr[2]);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return id;
    }
}
