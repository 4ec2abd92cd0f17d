/*
 * Contract between the first-time password change screen and its presenter: the view asks for the
 * change and the presenter reports success or failure.
 */
package com.norvotra.thodienapp.screen.change_password_first;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentViewOps;

public interface ChangePassFirstContact {

    interface PresenterViewOps extends FragmentPresenterViewOps {
        void changePassFirstTime(String password, String token);
    }

    interface ViewOps extends FragmentViewOps {
        void onChangePassSuccess();

        void onFailed(String errorMess);
    }
}
