/*
 * Data-less EventBus signal, posted for order-return accept, deny and receive keys.
 */
package com.norvotra.thodienapp.common.event;

public class ReloadRequestReturnOrderEvent {
}
