/*
 * Pairs the presenter calls the transaction screen makes with the callbacks the presenter uses to
 * report back.
 */
package com.norvotra.thodienapp.screen.home.transation;

import com.norvotra.thodienapp.common.model.Transaction;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentViewOps;

import java.util.ArrayList;

public interface TransactionContact {
    interface PresenterViewOps extends FragmentPresenterViewOps {

        /**
         * type is a FilterType id; dates come as strings already formatted for the server.
         */
        void getHistoriesTransation(String fromDate, String toDate, int type);

        /**
         * id is the transaction's type-detail id.
         */
        void cancelWithdrawRequest(int id);
    }

    interface ViewOps extends FragmentViewOps {

        void setupMoney();

        /**
         * onLoading and onLoadDone bracket each history request.
         */
        void onLoading();

        void onLoadDone();

        void onFailed(String mess);

        void onUpdateTransations(ArrayList<Transaction> transactions);

        void onCancelWithdrawSuccess(String mess);
    }
}
