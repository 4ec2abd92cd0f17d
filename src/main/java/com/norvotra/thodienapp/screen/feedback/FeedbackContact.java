/*
 * Contract between the feedback screen and its presenter: the view exposes a success hook and the
 * presenter a send action.
 */
package com.norvotra.thodienapp.screen.feedback;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;

public interface FeedbackContact {
    interface ViewOps extends ActivityViewOps {
        void onSendSuccess();
    }

    interface PresenterViewOps extends ActivityPresenterViewOps {
        void sendFeedback(String subject, String content);
    }
}
