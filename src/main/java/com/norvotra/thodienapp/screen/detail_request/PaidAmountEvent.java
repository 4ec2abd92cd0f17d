/*
 * Event carrying whether an amount was paid, fixed at construction.
 */
package com.norvotra.thodienapp.screen.detail_request;

public class PaidAmountEvent {
    private boolean isPaid;

    public boolean isPaid() {
        return isPaid;
    }

    public PaidAmountEvent(boolean isPaid) {
        this.isPaid = isPaid;
    }
}
