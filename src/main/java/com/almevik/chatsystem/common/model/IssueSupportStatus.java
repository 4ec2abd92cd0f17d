/*
 * Support states of an issue, each tied to the integer code that ChatIssue stores and looks up.
 */
package com.almevik.chatsystem.common.model;

public enum IssueSupportStatus {
    WAITING(0),
    SENT_INVITE(1),
    ACCEPTED(2),
    DENIED(3),
    CANCELED(4);

    private int status;

    IssueSupportStatus(int statusCode) {
        status = statusCode;
    }

    public int getStatus() {
        return status;
    }
}
