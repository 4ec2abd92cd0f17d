/*
 * Presenter for the registration screen. It adds no behavior of its own, and its onCreate only
 * delegates to the base presenter.
 */
package com.norvotra.thodienapp.screen.send_registration;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;

public class SendRegistrationPresenter extends ActivityPresenter<SendRegistrationContact.ViewOps> implements SendRegistrationContact.PresenterViewOps {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
