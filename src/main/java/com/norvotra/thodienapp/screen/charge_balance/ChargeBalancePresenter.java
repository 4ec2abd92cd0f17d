/*
 * Asks the API to create a balance top-up payment and hands the resulting payment URL back to the
 * view. The progress bar is shown before the call and hidden on a response, a network failure or a
 * thrown exception. A successful reply goes to onRequestChargeSuccess, and a refused one shows the
 * server's message as a toast. A token error goes to the view's shared userErrorToken handler.
 */
package com.norvotra.thodienapp.screen.charge_balance;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.RequestPaymentResponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

public class ChargeBalancePresenter extends ActivityPresenter<ChargeBalanceContact.ViewOps> implements ChargeBalanceContact.PresenterViewOps {

    @Override
    public void requestChargeBalance(long amount) {
        try {
            getView().showProgressbar();
            new APIService(getView().getActivityContext())
                    .requestChargeBalance(amount, new ICallBack() {
                        @Override
                        public void onResponse(String response) {
                            getView().hideProgressbar();
                            // If parsing yields null, the reply is ignored: the bar is already
                            // hidden and no message is shown.
                            RequestPaymentResponse paymentResponse = new Gson().fromJson(response, RequestPaymentResponse.class);
                            if (paymentResponse != null) {
                                if (paymentResponse.isSuccess()) {
                                    getView().onRequestChargeSuccess(paymentResponse.getPaymentUrl());
                                } else {
                                    getView().showToast(paymentResponse.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onErrorToken() {
                            getView().userErrorToken();
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // The callback's default failure handling runs first, then the bar is
                            // hidden.
                            super.onFailure(call, e);
                            getView().hideProgressbar();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            getView().hideProgressbar();
        }
    }
}
