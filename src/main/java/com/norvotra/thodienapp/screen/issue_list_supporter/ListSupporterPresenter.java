/*
 * Loads the conversations for one issue from the chat service through ChatSocket and passes them
 * to the view. Every request is bracketed by onLoading and onLoadDone, on success, failure or a
 * thrown exception alike. On success it also posts the unread badge count as an
 * UpdateBadgeChatEvent. It then tells the view whether any conversation's issue is ACCEPTED, which
 * decides whether the add-supporter button is shown.
 */
package com.norvotra.thodienapp.screen.issue_list_supporter;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.event.UpdateBadgeChatEvent;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.almevik.chatsystem.common.app.ChatSocket;
import com.almevik.chatsystem.common.model.ChatConversation;
import com.almevik.chatsystem.common.model.IssueSupportStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ListSupporterPresenter extends ActivityPresenter<ListSupporterContact.ViewOps> implements ListSupporterContact.PresenterViewOps {

    @Override
    public void getListSupporter(int issue_id) {
        try {
            getView().onLoading();
            // Requests in the "engineer" role for this issue, authenticated with the stored login
            // id and access token.
            ChatSocket.getListConversations(getView().getActivityContext().getString(R.string.chat_app_id),
                    getView().getActivityContext().getString(R.string.chat_server_url), "engineer", issue_id,
                    PrefUtil.getLoginId(getView().getActivityContext()),
                    PrefUtil.getAccessToken(getView().getActivityContext()),
                    new ChatSocket.OnGetListConverstationsListener() {
                        @Override
                        public void onListConversations(List<ChatConversation> conversations, int badge) {
                            // onLoadDone runs before the list update, so its empty check sees the
                            // old adapter contents. updateListSupporter then recomputes the empty
                            // state for the new list.
                            getView().onLoadDone();
                            getView().updateListSupporter((ArrayList<ChatConversation>) conversations);
                            EventBus.getDefault().post(new UpdateBadgeChatEvent(badge));
                            getView().checkHasAccept(hasAcceped(conversations));
                        }

                        @Override
                        public void onFailed() {
                            // On failure only the spinner stops, and the list on screen is left as
                            // it was.
                            getView().onLoadDone();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // A synchronous exception while starting the request also ends the loading state.
            getView().onLoadDone();
        }
    }

    private boolean hasAcceped(List<ChatConversation> conversations) {
        // Returns true at the first conversation whose issue is ACCEPTED. Null or empty input
        // gives false. For example, [DENIED, ACCEPTED] gives true, and [DENIED] gives false.
        if (conversations != null && !conversations.isEmpty()) {
            for (ChatConversation conversation : conversations) {
                if (conversation.getIssue() != null && conversation.getIssue().getStatus() == IssueSupportStatus.ACCEPTED)
                    return true;
            }
        }
        return false;
    }
}
