/*
 * Loads the quotations for one issue through APIService and parses the JSON reply with Gson into a
 * ListQuotationResponse. The result goes to the bound view. The view first gets onLoading, and
 * each callback branch then reports either the list, a failure message or a token error.
 */
package com.norvotra.thodienapp.screen.quotation_detail;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.ListQuotationResponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class ListQuotationsPresenter extends ActivityPresenter<ListQuotationsContact.ViewOps>
        implements ListQuotationsContact.PresenterViewOps {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void getListQuotations(String issueID) {
        try {
            // The loading state is set before the request is sent, and every callback branch below
            // then reports a result or a failure to the view.
            getView().onLoading();
            new APIService(getView().getActivityContext()).getListQuotations(issueID, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    ListQuotationResponse quotationResponse = new Gson().fromJson(response, ListQuotationResponse.class);
                    if(quotationResponse != null){
                        // A reply is a success only when its flag is set and the list is non-null;
                        // a successful reply with a null list goes to onFailed with the server's
                        // message.
                        if(quotationResponse.isSuccess() && quotationResponse.getListQuotation() != null){
                            getView().updateListQuotations(quotationResponse.getListQuotation());
                        }else{
                            getView().onFailed(quotationResponse.getMessage());
                        }
                    }else{
                        // Gson yields null for an empty or blank body, which is reported with an
                        // empty message.
                        getView().onFailed("");
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure runs the base callback's handling first, then reports an
                    // empty message to the view.
                    super.onFailure(call, e);
                    getView().onFailed("");
                }
            });
        } catch (Exception e) {
            // Exceptions while starting the request are only printed, so the view may be left in
            // its loading state.
            e.printStackTrace();
        }
    }
}
