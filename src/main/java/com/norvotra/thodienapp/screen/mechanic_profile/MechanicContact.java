/*
 * Declares the view and presenter contract for the engineer profile screen: the presenter fetches
 * a profile by id, and the view shows it and toggles a loading state.
 */
package com.norvotra.thodienapp.screen.mechanic_profile;

import com.norvotra.thodienapp.common.model.Engineer;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;

public interface MechanicContact {
    interface ViewOps extends ActivityViewOps{
        void updateProfile(Engineer engineer);

        @Override
        void onLoading();

        @Override
        void onLoadDone();
    }

    interface PresenterViewOps extends ActivityPresenterViewOps {
        void getProfile(int engineerId);
    }
}
