package com.norvotra.thodienapp.screen.home.more;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentViewOps;

/**
 * Contract between the more screen and its presenter. The view asks for logout, and the presenter
 * answers with success or a failure message.
 */
public interface MoreContact {
    interface PresenterViewOps extends FragmentPresenterViewOps {
        void onLogout();
    }

    interface ViewOps extends FragmentViewOps {
        void onFailed(String mess);

        void onLogoutSuccess();
    }
}
