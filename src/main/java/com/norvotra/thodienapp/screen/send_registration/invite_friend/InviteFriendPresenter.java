/*
 * Sends an invite code with the update token to the server and reports the outcome to the invite
 * screen, with a progress bar spanning the request. A successful reply shows the server's success
 * message as a toast before telling the view; a refused reply or a network failure both reach
 * onUpdateFailed, which asks the user whether to retry.
 */
package com.norvotra.thodienapp.screen.send_registration.invite_friend;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.MessageResponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class InviteFriendPresenter extends FragmentPresenter<InviteFriendContact.ViewOps>
        implements InviteFriendContact.PresenterViewOps {

    @Override
    public void updateInviteCode(String token, String code) {
        try {
            getView().showProgressbar();
            new APIService(getView().getActivityContext()).updateInviteCode(token, code, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().hideProgressbar();
                    // A reply that parses to null reaches neither callback, so the screen stays
                    // open without a message.
                    MessageResponse messageResponse = new Gson().fromJson(response, MessageResponse.class);
                    if (messageResponse != null) {
                        if (messageResponse.isSuccess()) {
                            getView().showToast(messageResponse.getSuccessMessage());
                            getView().onUpdateSuccess();
                        } else {
                            getView().onUpdateFailed(messageResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {
                    // A token error only hides the progress bar, with no failure prompt.
                    getView().hideProgressbar();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure hides the progress bar and offers a retry, as a refusal does.
                    super.onFailure(call, e);
                    getView().hideProgressbar();
                    // The text comes from the error_network string resource, so here the prompt
                    // shows a local message rather than one from the server.
                    getView().onUpdateFailed(getView().getActivityContext().getString(R.string.error_network));
                }
            });
        } catch (Exception e) {
            // Hides the bar shown above if the request cannot be started; no prompt is shown in
            // this case.
            getView().hideProgressbar();
            e.printStackTrace();
        }
    }
}
