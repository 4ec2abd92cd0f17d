/*
 * Fetches the app settings through APIService when the splash screen asks for them, stores any
 * settings data in preferences, then tells the view that loading is done. Both a parsed response
 * and a network failure end in onLoadConfigDone, so the splash screen moves on whether or not the
 * settings arrived.
 */
package com.norvotra.thodienapp.screen.splash;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.SettingsResponse;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class SplashPresenter extends ActivityPresenter<SplashContact.ViewOps>
        implements SplashContact.PresenterViewOps {

    @Override
    public void getConfig() {
        try {
            new APIService(getView().getActivityContext()).getConfig(new ICallBack() {
                @Override
                public void onResponse(String data) {
                    SettingsResponse response = new Gson().fromJson(data, SettingsResponse.class);
                    // Settings are saved only when the body parses and carries settings data;
                    // otherwise nothing is written.
                    if (response != null && response.getSettingsData() != null) {
                        PrefUtil.saveSettingsData(getView().getActivityContext(), response.getSettingsData());
                    }
                    getView().onLoadConfigDone();
                }

                @Override
                public void onErrorToken() {

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    // A failure still completes loading, so startup does not wait on the network.
                    getView().onLoadConfigDone();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
