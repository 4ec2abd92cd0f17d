/*
 * Contract between the chat screen and its presenter: the presenter sends a paid supporter invite
 * for an issue or accepts or declines an invite. The view receives success messages, or a separate
 * not-allowed message.
 */
package com.norvotra.thodienapp.screen.chat;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;

public interface ChatContact {
    interface ViewOps extends ActivityViewOps {
        void onSendSupporterSuccess(String msg);

        void onAcceptOrDenyInviteSuccess(boolean isAccept, String msg);

        void onRequestNotAllow(String message);
    }

    interface PresenterViewOps extends ActivityPresenterViewOps {
        void inviteSupporter(int issueId, int engineerId, long amount);

        void processSupportInvite(final int issueId, final int inviteId, final boolean isAccept);
    }
}
