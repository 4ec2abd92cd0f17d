/*
 * Sets the contract between the login screen and its presenter: the view receives one of three
 * login outcomes, and the presenter takes the raw username and password.
 */
package com.norvotra.thodienapp.screen.login;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;
import com.norvotra.thodienapp.common.service.response.EngineerResponse;

public interface LoginContact {
    interface ViewOps extends ActivityViewOps {

        void onLoginSuccess();

        void onLoginFailed(String message);

        void onIsFirstLogin(EngineerResponse engineerResponse);
    }

    interface PresenterViewOps extends ActivityPresenterViewOps {
        void onLogin(String userName, String password);
    }
}
