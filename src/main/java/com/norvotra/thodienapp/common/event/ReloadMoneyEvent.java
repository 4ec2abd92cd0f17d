/*
 * Data-less EventBus signal, posted after a balance key saves the new balance.
 */
package com.norvotra.thodienapp.common.event;

public class ReloadMoneyEvent {
}
