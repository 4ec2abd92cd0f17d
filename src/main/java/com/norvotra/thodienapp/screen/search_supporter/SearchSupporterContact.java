/*
 * Declares the contract for the supporter search screen: the presenter takes a search key, and the
 * view gets back results, a failure message, and loading start and end signals.
 */
package com.norvotra.thodienapp.screen.search_supporter;

import com.norvotra.thodienapp.common.model.Engineer;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;

import java.util.ArrayList;

public interface SearchSupporterContact {
    interface PresenterViewOps extends ActivityPresenterViewOps {
        void searchSupporters(String key);
    }

    interface ViewOps extends ActivityViewOps {
        void updateSupporters(ArrayList<Engineer> engineers);
        void onFailed(String what);
        void onLoadDone();
        void onLoading();
    }
}
