/*
 * Sends the chat screen's two support-invite API requests and maps their JSON replies onto the
 * view. inviteSupporter sends an invitation with an amount to an engineer for an issue, and the
 * progress bar covers the call. processSupportInvite accepts or declines an invite and marks the
 * call with onLoading and onLoadDone. Both parse the reply as a MessageResponse. A success passes
 * the server's success message to the matching view callback. A refusal shows an alert dialog,
 * except that result code 211 from processSupportInvite goes to onRequestNotAllow. A token error
 * goes to userErrorToken in both requests.
 */
package com.norvotra.thodienapp.screen.chat;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.MessageResponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class ChatPresenter extends ActivityPresenter<ChatContact.ViewOps> implements ChatContact.PresenterViewOps {

    @Override
    public void inviteSupporter(int issueId, int engineerId, long amount) {
        try {
            getView().showProgressbar();
            new APIService(getView().getActivityContext())
                    .sendSupporterInvite(issueId, amount, engineerId, new ICallBack() {
                        @Override
                        public void onResponse(String response) {
                            getView().hideProgressbar();
                            // A null parse result is ignored, with the bar already hidden.
                            MessageResponse baseResponse = new Gson().fromJson(response, MessageResponse.class);
                            if (baseResponse != null) {
                                if (baseResponse.isSuccess()) {
                                    getView().onSendSupporterSuccess(baseResponse.getSuccessMessage());
                                } else {
                                    getView().showAlertDialog(baseResponse.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onErrorToken() {
                            getView().userErrorToken();
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            super.onFailure(call, e);
                            getView().hideProgressbar();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            getView().hideProgressbar();
        }
    }

    @Override
    public void processSupportInvite(int issueId, int inviteId, final boolean isAccept) {
        try {
            getView().onLoading();
            new APIService(getView().getActivityContext())
                    .processSupportInvite(issueId, inviteId, isAccept, new ICallBack() {
                        @Override
                        public void onResponse(String response) {
                            getView().onLoadDone();
                            MessageResponse messageResponse = new Gson().fromJson(response, MessageResponse.class);
                            if (messageResponse != null) {
                                if (messageResponse.isSuccess()) {
                                    getView().onAcceptOrDenyInviteSuccess(isAccept, messageResponse.getSuccessMessage());
                                } else {
                                    // Result code 211 is routed to onRequestNotAllow instead of
                                    // the generic alert.
                                    if (messageResponse.getCode() == 211) {
                                        getView().onRequestNotAllow(messageResponse.getMessage());
                                    } else {
                                        getView().showAlertDialog(messageResponse.getMessage());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onErrorToken() {
                            getView().userErrorToken();
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            super.onFailure(call, e);
                            // The loading state is cleared after the callback's default failure
                            // handling.
                            getView().onLoadDone();
                        }
                    });
        } catch (Exception e) {
            // Errors thrown while building or sending the request are only logged.
            e.printStackTrace();
        }
    }
}
