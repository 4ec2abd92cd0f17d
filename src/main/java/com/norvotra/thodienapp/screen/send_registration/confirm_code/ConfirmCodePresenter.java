/*
 * Sends the verification code and registration fields to the server, showing a progress bar until
 * a response, token error or network failure arrives. A successful reply produces a toast and
 * passes its update token to the view; a refused reply passes the server message to onFailed.
 */
package com.norvotra.thodienapp.screen.send_registration.confirm_code;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.MessageResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.SortedMap;

import okhttp3.Call;

public class ConfirmCodePresenter extends FragmentPresenter<ConfirmCodeContact.ViewOps>
        implements ConfirmCodeContact.PresenterViewOps {

    @Override
    public void register(String verifyCode, SortedMap<String, String> params) {
        try {
            getView().showProgressbar();
            new APIService(getView().getActivityContext()).registerEngineer(verifyCode, params, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().hideProgressbar();
                    // A reply that parses to null reaches neither view callback, leaving the user
                    // on the code screen with no message.
                    MessageResponse baseResponse = new Gson().fromJson(response, MessageResponse.class);
                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            getView().showToast(baseResponse.getSuccessMessage());
                            getView().onRegisterSuccess(baseResponse.getUpdateToken());
                        } else {
                            getView().onFailed(baseResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().hideProgressbar();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures first go through the ICallBack handling of onFailure, then
                    // hide the progress bar without sending any message to the view.
                    super.onFailure(call, e);
                    getView().hideProgressbar();
                }
            });
        } catch (Exception e) {
            // If building or starting the request throws, the progress bar shown above is hidden
            // so it does not stay on screen.
            e.printStackTrace();
            getView().hideProgressbar();
        }
    }
}
