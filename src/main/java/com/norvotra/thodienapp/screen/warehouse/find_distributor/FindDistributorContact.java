/*
 * Contract between the distributor search screen and its presenter: the view calls
 * searchDistributor with a keyword, and the presenter replies through onSearchResult and the
 * inherited loading and error callbacks.
 */
package com.norvotra.thodienapp.screen.warehouse.find_distributor;

import com.norvotra.thodienapp.common.model.Distributor;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;

import java.util.ArrayList;

public interface FindDistributorContact {

    interface ViewOps extends ActivityViewOps {
        void onSearchResult(ArrayList<Distributor> distributors);
    }

    interface PresenterViewOps extends ActivityPresenterViewOps {
        void searchDistributor(String key);
    }
}
