package com.norvotra.thodienapp.screen.quotation_detail;

/**
 * Display modes; the list adapter opens the detail screen with VIEWING.
 */
public enum QuotationState {
    VIEWING, PREVIEW, LAST_REPORT, MORE_ITEMS,  MORE_ITEMS_VIEWING, EDITING
}
