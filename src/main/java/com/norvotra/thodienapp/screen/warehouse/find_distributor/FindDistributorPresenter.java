/*
 * Runs a distributor search through APIService and reports back to the view. It calls onLoading
 * before the request and onLoadDone when the request ends, then passes either the result list or
 * the server's error message.
 */
package com.norvotra.thodienapp.screen.warehouse.find_distributor;

import com.norvotra.thodienapp.common.model.Distributor;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.FindDistributorsResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class FindDistributorPresenter extends ActivityPresenter<FindDistributorContact.ViewOps>
        implements FindDistributorContact.PresenterViewOps {

    @Override
    public void searchDistributor(String key) {
        try{
            getView().onLoading();
            // Each search builds a fresh APIService from the view's context; earlier searches
            // still in flight are not cancelled here.
            new APIService(getView().getActivityContext()).findDistributor(key, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    // The spinner is stopped before parsing, so it stops even when the body gives
                    // no response object; a null parse result shows nothing.
                    getView().onLoadDone();
                    FindDistributorsResponse distributorsResponse = new Gson()
                            .fromJson(response, FindDistributorsResponse.class);
                    if (distributorsResponse != null){
                        if (distributorsResponse.isSuccess()){
                            getView().onSearchResult((ArrayList<Distributor>)distributorsResponse.getDistributors());
                        } else {
                            getView().showError(distributorsResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // The base ICallBack failure handling runs first, then the spinner is cleared.
                    super.onFailure(call, e);
                    getView().onLoadDone();
                }
            });
        }catch (Exception e){
            // Catches exceptions thrown while the request is being set up, so the spinner is
            // cleared even when no callback will come.
            e.printStackTrace();
            getView().onLoadDone();
        }
    }
}
