/*
 * Holds one int badge count, set once by the constructor and only read afterwards.
 */
package com.norvotra.thodienapp.common.event;

public class UpdateBadgeChatEvent {
    private int badge;

    public UpdateBadgeChatEvent(int badge) {
        this.badge = badge;
    }

    public int getBadge() {
        return badge;
    }
}
