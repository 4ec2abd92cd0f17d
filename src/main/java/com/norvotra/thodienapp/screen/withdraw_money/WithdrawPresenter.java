/*
 * Sends a withdrawal through APIService and turns the reply into view calls. The progress bar is
 * shown before the request and hidden when a response arrives or the network fails. A successful
 * parsed reply saves the returned balance and then calls requestSuccess; a failed parsed reply
 * shows the server's message, and a body that yields no object shows a generic failure text. Token
 * errors are passed to the view's userErrorToken.
 */
package com.norvotra.thodienapp.screen.withdraw_money;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.TransactionResponse;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;

public class WithdrawPresenter extends ActivityPresenter<WithdrawContact.ViewOps> implements WithdrawContact.PresenterViewOps {

    @Override
    public void requestWithdraw(long amount) {
        try {
            // The progress bar is shown before the request starts, so the user sees activity while
            // waiting.
            getView().showProgressbar();
            new APIService(getView().getActivityContext()).withdraw(amount, new ICallBack() {
                @Override
                public void onResponse(final String responseString) {
                    getView().hideProgressbar();
                    // An empty or unparseable body is reported to the user as an error.
                    TransactionResponse response = null;
                    try {
                        response = new Gson().fromJson(responseString, TransactionResponse.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                    if (response != null) {
                        if (response.isSuccess()) {
                            // The cast to long drops any fractional part of the returned balance,
                            // e.g. 1200.5 is saved as 1200; the balance is saved before
                            // requestSuccess, so the view's refresh reads the new value.
                            PrefUtil.saveBalance(getView().getActivityContext(), (long) response.getBalance());
                            getView().requestSuccess(response.getSuccessMessage());
                        } else {
                            // The server's own message is shown when the reply parses but reports
                            // no success.
                            getView().showAlertDialog(response.getMessage());
                        }
                    } else {
                        getView().showAlertDialog(getView().getActivityContext().getString(R.string.failed));
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure hides the progress bar and shows an error.
                    getView().hideProgressbar();
                    getView().showAlertDialog(getView().getActivityContext().getString(R.string.error_network));
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the request are only printed and are not reported
            // to the view.
            e.printStackTrace();
        }
    }
}
