/*
 * Carries an issue id, a key and an optional message over EventBus; the chat screen reloads its
 * conversation when the issue id matches.
 */
package com.norvotra.thodienapp.screen.chat;

public class ReloadChatEvent {
    private int issueId;
    private int key;
    private String message;

    public ReloadChatEvent(int issueId, int key, String message) {
        this.issueId = issueId;
        this.key = key;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getIssueId() {
        return issueId;
    }

    public int getKey() {
        return key;
    }
}
