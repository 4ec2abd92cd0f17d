package com.norvotra.thodienapp.screen.send_registration.invite_friend;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.MessageResponse;
import com.google.gson.Gson;

/**
 * Sends the optional invite code using the update token from registration.
 */
public class InviteFriendPresenter extends FragmentPresenter<InviteFriendContact.ViewOps>
        implements InviteFriendContact.PresenterViewOps {

    @Override
    public void updateInviteCode(String token, String code) {
        try {
            getView().showProgressbar();
            new APIService(getView().getActivityContext()).updateInviteCode(token, code, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    // Hidden before parsing so the spinner never stays after a reply.
                    getView().hideProgressbar();
                    MessageResponse messageResponse = new Gson().fromJson(response, MessageResponse.class);
                    // A body that parses to null gives no callback, so the screen stays open with
                    // no message.
                    if (messageResponse != null) {
                        if (messageResponse.isSuccess()) {
                            getView().showToast(messageResponse.getSuccessMessage());
                            getView().onUpdateSuccess();
                        } else {
                            getView().onUpdateFailed(messageResponse.getMessage());
                        }
                    }
                }

                // Only the token-error and response paths are overridden; network failure uses the
                // default callback behaviour.
                @Override
                public void onErrorToken() {
                    getView().hideProgressbar();
                }
            });
        } catch (Exception e) {
            getView().hideProgressbar();
            e.printStackTrace();
        }
    }
}
