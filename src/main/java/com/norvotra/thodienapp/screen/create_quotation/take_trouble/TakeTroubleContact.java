/*
 * Contract for the screen that picks troubles: the presenter loads and filters genres of troubles
 * and pushes lists back through the view callbacks. The view reads the presenter's cached full
 * list to restore it when the search box is cleared.
 */
package com.norvotra.thodienapp.screen.create_quotation.take_trouble;

import com.norvotra.thodienapp.common.model.Genre;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentViewOps;

import java.util.ArrayList;

public interface TakeTroubleContact {
    interface ViewOps extends FragmentViewOps {
        void onUpdateTroubles(ArrayList<Genre> listGenre);

        void onFailed(String string);

        void onLoading();

        void onLoadDone();

        void onSearchResult(ArrayList<Genre> listGenre);
    }

    interface PresenterViewOps extends FragmentPresenterViewOps {
        void getListTrouble();

        void searchTrouble(String searchKey);

        /**
         * Returns the list kept from the last successful load, or null before any load has
         * succeeded.
         */
        ArrayList<Genre> getAllTroubles();
    }
}
