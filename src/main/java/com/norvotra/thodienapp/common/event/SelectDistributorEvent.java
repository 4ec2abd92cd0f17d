/*
 * Wraps one Distributor, set by the constructor and read back through its getter, with no null
 * check.
 */
package com.norvotra.thodienapp.common.event;

import com.norvotra.thodienapp.common.model.Distributor;

public class SelectDistributorEvent {
    private Distributor distributor;

    public SelectDistributorEvent(Distributor distributor) {
        this.distributor = distributor;
    }

    public Distributor getDistributor() {
        return distributor;
    }
}
