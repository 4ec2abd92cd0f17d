/*
 * Loads the transaction history and cancels withdraw requests for the home transaction screen, and
 * pushes the results to the attached view. Each call builds a new APIService from the view's
 * activity context. The JSON reply string is parsed with Gson, and the presenter then calls the
 * matching view method. The history call shows the loading state with onLoading and clears it with
 * onLoadDone. The cancel call uses showProgressbar and hideProgressbar instead. Token errors are
 * passed to the view's userErrorToken, and network failures go to the ICallBack default onFailure
 * after the indicator is hidden.
 */
package com.norvotra.thodienapp.screen.home.transation;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.MessageResponse;
import com.norvotra.thodienapp.common.service.response.TransactionResponse;
import com.norvotra.thodienapp.common.util.PrefUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class TransactionPresenter extends FragmentPresenter<TransactionContact.ViewOps> implements TransactionContact.PresenterViewOps{

    public TransactionPresenter() {
    }

    /**
     * Fetches transactions between fromDate and toDate for the given type. On success it stores
     * the balance, refreshes the money display, then hands the list to the view. A reply that
     * parses but reports failure passes its message to onFailed.
     */
    @Override
    public void getHistoriesTransation(String fromDate, String toDate, int type) {
        try {
            getView().onLoading();
            new APIService(getView().getActivityContext()).transactHistory(fromDate, toDate, type, new ICallBack() {
                @Override
                public void onResponse(String s) {
                    getView().onLoadDone();
                    // If Gson yields null here, nothing more reaches the view, but onLoadDone has
                    // already run.
                    TransactionResponse transactionResponse = new Gson().fromJson(s, TransactionResponse.class);
                    if (transactionResponse != null) {
                        if (transactionResponse.isSuccess()) {
                            // The balance is cast to long, so any fraction is dropped, e.g.
                            // 1500.75 is saved as 1500. This happens before setupMoney and the
                            // list update.
                            PrefUtil.saveBalance(getView().getActivityContext(), (long) transactionResponse.getBalance());
                            getView().setupMoney();
                            if (transactionResponse.getTransactions() != null) {
                                getView().onUpdateTransations((ArrayList) transactionResponse.getTransactions());
                            } else {
                                // A missing transaction list becomes an empty list, so the view
                                // gets a list in both branches.
                                getView().onUpdateTransations(new ArrayList<>());
                            }
                        } else {
                            getView().onFailed(transactionResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Hides the loading state before the inherited failure handling runs.
                    getView().onLoadDone();
                    super.onFailure(call, e);
                }
            });
        } catch (Exception e) {
            // Covers errors thrown while building or sending the request, and clears the loading
            // state the try block set.
            e.printStackTrace();
            getView().onLoadDone();
        }
    }

    /**
     * Asks the server to cancel the withdraw request with this id. On success the view gets the
     * server's success message; otherwise onFailed gets the error message.
     */
    @Override
    public void cancelWithdrawRequest(int transactionId) {
        try {
            getView().showProgressbar();
            new APIService(getView().getActivityContext()).cancelWithdrawRequest(transactionId, new ICallBack() {
                @Override
                public void onResponse(String s) {
                    getView().hideProgressbar();
                    MessageResponse mesageResponse = new Gson().fromJson(s, MessageResponse.class);
                    if (mesageResponse != null) {
                        if (mesageResponse.isSuccess()) {
                            getView().onCancelWithdrawSuccess(mesageResponse.getSuccessMessage());
                        } else {
                            getView().onFailed(mesageResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Hides the progress bar before the inherited failure handling runs.
                    getView().hideProgressbar();
                    super.onFailure(call, e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
