/*
 * Loads one quotation's detail through APIService and reports the outcome to the view. Each
 * request shows loading first and then ends with exactly one of the result, failure or token-error
 * paths. The view methods move work to the UI thread themselves.
 */
package com.norvotra.thodienapp.screen.quotation_detail;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.QuotationResponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class DetailQuotationPresenter extends ActivityPresenter<DetailQuotationContact.ViewOps>
        implements DetailQuotationContact.PresenterViewOps {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void getDetailReport(String quotationID) {
        try {
            // Shown before the request, so every callback path below must end the loading state.
            getView().onLoading();
            new APIService(getView().getActivityContext()).getDetailQuotation(quotationID, new ICallBack() {
                @Override
                public void onResponse(String json) {
                    // Loading ends before parsing, so the spinner stops even when the body turns
                    // out to be a failure.
                    getView().onLoadDone();

                    QuotationResponse quotationResponse = new Gson().fromJson(json, QuotationResponse.class);
                    // A body that parses to null is reported as a failure with an empty message. A
                    // parsed body with success false passes on the server's message.
                    if (quotationResponse != null) {
                        if (quotationResponse.isSuccess()) {
                            getView().onUpdateQuotations(quotationResponse);
                        } else {
                            getView().onFailed(quotationResponse.getMessage());
                        }
                    } else {
                        getView().onFailed("");
                    }
                }
                @Override
                public void onErrorToken() {
                    getView().onLoadDone();
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // In this path the failure is reported before loading ends, the reverse of the
                    // other paths.
                    super.onFailure(call, e);
                    getView().onFailed("");
                    getView().onLoadDone();
                }
            });
        } catch (Exception e) {
            // Errors thrown while starting the request are only logged, so the view can stay in
            // its loading state.
            e.printStackTrace();
        }
    }
}
