/*
 * Logs the user out through the API service and reports the outcome to the view. onLogout shows
 * the progress bar and sends the request. A parsed reply that is a success, or that carries result
 * 401, clears the stored login and calls onLogoutSuccess; any other reply goes to onFailed with
 * the server message. A network failure hides the progress bar and reports an empty message, and a
 * token error is passed straight to the view.
 */
package com.norvotra.thodienapp.screen.home.more;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.BaseResponse;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class MorePresenter extends FragmentPresenter<MoreContact.ViewOps> implements MoreContact.PresenterViewOps {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onLogout() {
        try {
            getView().showProgressbar();
            APIService service = new APIService(getView().getActivityContext());
            service.logout(new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().hideProgressbar();
                    BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                    if (baseResponse != null) {
                        // A 401 result counts the same as success, so local login data is cleared
                        // even when the server rejects the token.
                        if(baseResponse.isSuccess() || baseResponse.getResult() == 401){
                            PrefUtil.logout(getView().getActivityContext());
                            getView().onLogoutSuccess();
                        }else {
                            getView().onFailed(baseResponse.getMessage());
                        }

                    } else {
                        // Gson returns null for an empty body, so this path reports failure
                        // without a message.
                        getView().onFailed("");
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    getView().hideProgressbar();
                    super.onFailure(call, e);
                    getView().onFailed("");
                }
            });
        }catch (Exception e){
            // Exceptions raised while starting the request are only printed and the progress bar
            // hidden; the view gets no failure callback.
            e.printStackTrace();
            getView().hideProgressbar();
        }
    }
}
