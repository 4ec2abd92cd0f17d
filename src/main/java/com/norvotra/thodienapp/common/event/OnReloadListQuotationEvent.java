/*
 * Data-less EventBus signal, posted for quotation accept or deny keys.
 */
package com.norvotra.thodienapp.common.event;

public class OnReloadListQuotationEvent {
}
