/*
 * Data-less EventBus signal, posted once for each notification the service accepts.
 */
package com.norvotra.thodienapp.common.event;

public class HasNewNotificationEvent {
}
