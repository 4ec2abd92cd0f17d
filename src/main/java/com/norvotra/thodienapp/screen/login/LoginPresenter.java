/*
 * Sends the login request and maps the server's JSON reply onto the view callbacks. onLogin shows
 * the progress bar, calls APIService.login, and parses the reply into EngineerResponse. A
 * successful first login goes to the change-password step without saving anything. Any other
 * success stores the token and user before reporting success. An unsuccessful or null result
 * reports failure.
 */
package com.norvotra.thodienapp.screen.login;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.EngineerResponse;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class LoginPresenter extends ActivityPresenter<LoginContact.ViewOps>
        implements LoginContact.PresenterViewOps {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onLogin(String userName, String password) {
        try {
            getView().showProgressbar();
            APIService mService = new APIService(getView().getActivityContext());
            mService.login(userName, password, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().hideProgressbar();
                    // Gson returns null for an empty body, and the else branch below turns that
                    // into a generic failure.
                    EngineerResponse engineerResponse = new Gson().fromJson(response, EngineerResponse.class);
                    if (engineerResponse != null) {
                        //success login
                        if (engineerResponse.isSuccess()) {
                            if (engineerResponse.isFirstLogin()) {
                                getView().onIsFirstLogin(engineerResponse);
                            } else {
                                // The token and the user, serialized back to JSON, are saved
                                // before onLoginSuccess, so the home screen can read them when it
                                // opens.
                                PrefUtil.saveAccessToken(getView().getActivityContext(), engineerResponse.getAccessToken());
                                PrefUtil.saveLoginUser(getView().getActivityContext(), new Gson().toJson(engineerResponse.getUser()));
                                getView().onLoginSuccess();
                            }
                        } else {
                            getView().onLoginFailed(engineerResponse.getMessage());
                        }
                    } else {
                        getView().onLoginFailed("");
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    getView().hideProgressbar();
                    // An empty message makes the view use its generic failure text.
                    getView().onLoginFailed("");
                    super.onFailure(call, e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
