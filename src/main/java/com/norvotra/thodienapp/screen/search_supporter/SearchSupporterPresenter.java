/*
 * Runs a supporter search for the view. It marks the view as loading, sends the key through the
 * API service, and parses the JSON reply with Gson. It then forwards either the engineer list or
 * the server's message. A reply that parses to null only clears the loading state.
 */
package com.norvotra.thodienapp.screen.search_supporter;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.ListSupporterResponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class SearchSupporterPresenter extends ActivityPresenter<SearchSupporterContact.ViewOps> implements SearchSupporterContact.PresenterViewOps {
    @Override
    public void searchSupporters(String key) {
        try {
            getView().onLoading();
            APIService apiService = new APIService(getView().getActivityContext());
            apiService.searchSupporters(key, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    // Loading is cleared before parsing, so the indicator stops even when the
                    // reply yields no list.
                    getView().onLoadDone();

                    ListSupporterResponse supporterResponse = new Gson().fromJson(response, ListSupporterResponse.class);

                    if (supporterResponse != null) {
                        // A reply counts as a result only if it reports success and carries a
                        // list. A successful reply without a list goes to onFailed with its
                        // message.
                        if (supporterResponse.isSuccess() && supporterResponse.getEngineers() != null) {
                            getView().updateSupporters(supporterResponse.getEngineers());
                        } else {
                            getView().onFailed(supporterResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Keeps the base callback's own failure handling, then clears the loading
                    // indicator.
                    super.onFailure(call, e);

                    getView().onLoadDone();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
