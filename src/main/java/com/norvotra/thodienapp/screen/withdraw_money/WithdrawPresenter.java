package com.norvotra.thodienapp.screen.withdraw_money;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.TransactionResponse;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

/**
 * Sends the withdraw request and stores the returned balance before telling the view it succeeded.
 */
public class WithdrawPresenter extends ActivityPresenter<WithdrawContact.ViewOps> implements WithdrawContact.PresenterViewOps {

    @Override
    public void requestWithdraw(long amount) {
        try {
            getView().showProgressbar();
            new APIService(getView().getActivityContext()).withdraw(amount, new ICallBack() {
                @Override
                public void onResponse(final String responseString) {
                    getView().hideProgressbar();
                    // A null parse result leaves the progress bar hidden with no message shown to
                    // the user.
                    TransactionResponse response = new Gson().fromJson(responseString, TransactionResponse.class);
                    if (response != null) {
                        if (response.isSuccess()) {
                            // The balance is cast to long, so any fractional part the server
                            // returns is dropped.
                            PrefUtil.saveBalance(getView().getActivityContext(), (long) response.getBalance());
                            getView().requestSuccess(response.getSuccessMessage());
                        } else {
                            getView().showAlertDialog(response.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {
                    // The progress bar is not hidden on this path.
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure only hides the progress bar; no error is shown.
                    getView().hideProgressbar();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
