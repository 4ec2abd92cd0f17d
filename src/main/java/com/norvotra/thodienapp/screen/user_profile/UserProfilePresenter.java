/*
 * Loads a user's profile for the profile screen. getProfile shows the loading state, asks
 * APIService for the user, parses the JSON reply with Gson, and passes either the user or the
 * server's message to the view. A reply, a network failure and an exception thrown while starting
 * the request all call onLoadDone.
 */
package com.norvotra.thodienapp.screen.user_profile;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.UserResponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class UserProfilePresenter extends ActivityPresenter<UserProfileContact.ViewOps>
        implements UserProfileContact.PresenterViewOps {

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void getProfile(int id) {
        try {
            getView().onLoading();
            new APIService(getView().getActivityContext()).getUser(id, new ICallBack() {

                @Override
                public void onResponse(String data) {
                    // Loading ends before parsing, so the spinner stops even when the parsed
                    // response is null and nothing else reaches the view.
                    getView().onLoadDone();
                    UserResponse response = new Gson().fromJson(data, UserResponse.class);
                    if (response != null) {
                        // A successful reply carries the user; otherwise the server's message is
                        // shown as an error.
                        if (response.isSuccess()) {
                            getView().updateProfile(response.getUser());
                        } else {
                            getView().showError(response.getMessage());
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
                    getView().onLoadDone();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getView().onLoadDone();
        }
    }
}
