/*
 * Carries out the first-time password change for ChangePassFirstFragment. It shows the view's
 * progress bar and calls APIService.changePasswordForRequire with the new password and token. The
 * reply is parsed as a BaseResponse and routed to onChangePassSuccess, or to onFailed with the
 * server's message. Any exception thrown while starting the request is caught and printed, not
 * passed to the fragment.
 */
package com.norvotra.thodienapp.screen.change_password_first;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.BaseResponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class ChangePassFirstPresenter extends FragmentPresenter<ChangePassFirstContact.ViewOps> implements ChangePassFirstContact.PresenterViewOps {
    @Override
    public void changePassFirstTime(String newPassword, String token) {
        try {
            getView().showProgressbar();

            APIService apiService = new APIService(getView().getActivityContext());
            apiService.changePasswordForRequire(newPassword, token, new ICallBack() {
                @Override
                public void onResponse(String json) {
                    getView().hideProgressbar();
                    // When parsing yields null, the progress bar is already hidden and the view
                    // gets no further call.
                    BaseResponse baseResponse = new Gson().fromJson(json, BaseResponse.class);

                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            getView().onChangePassSuccess();
                        } else {
                            getView().onFailed(baseResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure only hides the progress bar, and the view receives no
                    // onFailed call.
                    super.onFailure(call, e);
                    getView().hideProgressbar();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
