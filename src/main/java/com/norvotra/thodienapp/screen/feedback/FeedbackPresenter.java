/*
 * Sends feedback through the shared APIService instance and maps the parsed MessageResponse to the
 * view: a toast and onSendSuccess on success, showError with the server message otherwise.
 */
package com.norvotra.thodienapp.screen.feedback;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.MessageResponse;
import com.google.gson.Gson;

public class FeedbackPresenter extends ActivityPresenter<FeedbackContact.ViewOps> implements FeedbackContact.PresenterViewOps {

    @Override
    public void sendFeedback(String subject, String content) {
        try {
            new APIService(getView().getActivityContext()).sendFeedback(subject, content, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    // A response that Gson parses to null triggers no view call at all.
                    MessageResponse messageResponse = new Gson().fromJson(response, MessageResponse.class);
                    if (messageResponse != null) {
                        if (messageResponse.isSuccess()) {
                            // The toast is shown before onSendSuccess, which closes the screen.
                            getView().showToast(messageResponse.getSuccessMessage());
                            getView().onSendSuccess();
                        } else {
                            getView().showError(messageResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {

                }
            });
        } catch (Exception e) {
            // Exceptions while starting the request are only logged, with no message to the view.
            e.printStackTrace();
        }
    }
}
