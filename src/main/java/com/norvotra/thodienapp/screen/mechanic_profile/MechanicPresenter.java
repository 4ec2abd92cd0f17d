/*
 * Fetches one engineer's profile and passes it to the view. getProfile turns the loading state on,
 * sends the request with the stored access token, and answers through ICallBack. A response is
 * parsed with Gson into EngineerResponse, and the user in it is then either shown or its message
 * is shown as an error. When the fetched id matches the signed-in engineer, the fresh user is also
 * written back to prefs. Every outcome (response, token error, failure, or an exception while
 * starting the request) ends by turning loading off.
 */
package com.norvotra.thodienapp.screen.mechanic_profile;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.EngineerResponse;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class MechanicPresenter extends ActivityPresenter<MechanicContact.ViewOps> implements MechanicContact.PresenterViewOps {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void getProfile(final int id) {
        try {
            // Loading is turned on before the request is built, so each later path must call
            // onLoadDone to clear it.
            getView().onLoading();

            APIService apiService = new APIService(getView().getActivityContext());
            apiService.engineerDetail(PrefUtil.getAccessToken(getView().getActivityContext()), String.valueOf(id), new ICallBack() {
                @Override
                public void onResponse(String response) {
                    // Loading is cleared before the body is parsed, so the indicator stops even
                    // when the body yields no profile.
                    getView().onLoadDone();
                    EngineerResponse engineerResponse = new Gson().fromJson(response, EngineerResponse.class);
                    // If the body parses to null, nothing is shown and no error is raised.
                    if (engineerResponse != null) {
                        // Only the engineer's own profile is cached. The activity's
                        // loadLocalProfile reads this cached user to fill the screen before the
                        // next fetch.
                        if (engineerResponse.getUser() != null
                                && PrefUtil.getLoginUser(getView().getActivityContext()) != null
                                && PrefUtil.getLoginUser(getView().getActivityContext()).getId() == id) {
                            //neu engineer tu xem profile, lưu lên
                            PrefUtil.saveLoginUser(getView().getActivityContext(), new Gson().toJson(engineerResponse.getUser()));
                        }
                        // A response with no user is reported through its message, so
                        // updateProfile is never called with null.
                        if (engineerResponse.getUser() != null)
                            getView().updateProfile(engineerResponse.getUser());
                        else getView().showError(engineerResponse.getMessage());
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                    getView().onLoadDone();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    getView().onLoadDone();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Clears the loading state if building or sending the request throws.
            getView().onLoadDone();
        }
    }
}
