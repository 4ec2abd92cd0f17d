/*
 * Contract for the user profile screen: the presenter's getProfile fetches a user by id, and the
 * view receives that user through updateProfile.
 */
package com.norvotra.thodienapp.screen.user_profile;

import com.norvotra.thodienapp.common.model.User;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;

public interface UserProfileContact {
    interface ViewOps extends ActivityViewOps {

        void updateProfile(User engineer);
    }

    interface PresenterViewOps extends ActivityPresenterViewOps {
        void getProfile(int id);
    }
}
