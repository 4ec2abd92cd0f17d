/*
 * Pairs the verification-code screen with its presenter: the presenter submits the code plus the
 * collected registration fields, and the view gets back either a token or a failure message.
 */
package com.norvotra.thodienapp.screen.send_registration.confirm_code;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentViewOps;

import java.util.SortedMap;

public interface ConfirmCodeContact {
    interface ViewOps extends FragmentViewOps {
        void onRegisterSuccess(String token);
        void onFailed(String message);
    }

    interface PresenterViewOps extends FragmentPresenterViewOps {
        void register(String verifyCode, SortedMap<String, String> params);
    }
}
