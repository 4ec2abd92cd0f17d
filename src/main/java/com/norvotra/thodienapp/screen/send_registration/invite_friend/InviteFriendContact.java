/*
 * Pairs the invite screen with its presenter: the presenter sends an invite code together with the
 * registration update token, and the view hears of success or gets a failure message.
 */
package com.norvotra.thodienapp.screen.send_registration.invite_friend;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentViewOps;

public interface InviteFriendContact {
    interface ViewOps extends FragmentViewOps {
        void onUpdateSuccess();
        void onUpdateFailed(String message);
    }

    interface PresenterViewOps extends FragmentPresenterViewOps {
        void updateInviteCode(String token, String code);
    }
}
