/*
 * Contract between the supporter-list screen and its presenter: the presenter loads the
 * conversations for one issue, and the view receives the list, error messages and whether any
 * supporter has accepted.
 */
package com.norvotra.thodienapp.screen.issue_list_supporter;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;
import com.almevik.chatsystem.common.model.ChatConversation;

import java.util.ArrayList;

public interface ListSupporterContact {
    interface ViewOps extends ActivityViewOps {
        void updateListSupporter(ArrayList<ChatConversation> mListEngineer);

        void onFailed(String msg);

        void checkHasAccept(boolean hasAccept);

    }

    interface PresenterViewOps extends ActivityPresenterViewOps {
        void getListSupporter(int issue_id);
    }
}
