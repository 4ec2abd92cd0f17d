/*
 * Data-less EventBus signal, posted for issue-type keys and supporter invites.
 */
package com.norvotra.thodienapp.common.event;

public class OnReloadDetailIssueEvent {
}
