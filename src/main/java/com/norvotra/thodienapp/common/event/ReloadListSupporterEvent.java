/*
 * Data-less EventBus signal, posted for supporter accepted or denied keys.
 */
package com.norvotra.thodienapp.common.event;

public class ReloadListSupporterEvent {
}
