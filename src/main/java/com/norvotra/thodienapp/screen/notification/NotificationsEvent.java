package com.norvotra.thodienapp.screen.notification;

import com.norvotra.thodienapp.common.model.Notification;

import java.util.List;

/**
 * Sticky event that hands the home screen's notifications to NotificationActivity.
 */
public class NotificationsEvent {
    private final List<Notification> notifications;

    public NotificationsEvent(List<Notification> notifications) {
        this.notifications = notifications;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }
}
