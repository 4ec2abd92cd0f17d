/*
 * Declares the MVP contract for the request-detail screen. PresenterViewOps lists the actions the
 * screen asks its presenter to run: loading the issue and its conversations, supporter invites and
 * requests, work-time registration, order receipt, cash, check-in, completion images and rating.
 * ViewOps lists the callbacks that presenter uses to report each result back.
 */
package com.norvotra.thodienapp.screen.detail_request;

import com.norvotra.thodienapp.common.model.Issue;
import com.norvotra.thodienapp.common.model.Order;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;
import com.almevik.chatsystem.common.model.ChatConversation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface DetailRequestContact {
    interface ViewOps extends ActivityViewOps {

        void onUpdateIssue(Issue updateIssue);

        void onRequestDistributorSuccess();

        void onViewDistributorDetail();

        void onAcceptOrDenyInviteSuccess(String message);

        void onRegisterTimeWorkSuccess();

        void onCancelRegistTimeSuccess();

        void onUpdateListOrders(ArrayList<Order> issueOrders);

        void onConfirmReceiveOrderSuccess();

        void onRequestSupporterSuccess();

        void onReceiveCashSuccess();

        /**
         * onLoading and onLoadDone are redeclared from ActivityViewOps, so a single implementation
         * serves both interfaces.
         */
        @Override
        void onLoading();

        @Override
        void onLoadDone();

        void onCheckinSuccess();

        void onRequestCompleteSuccess();

        void onUploadCompleteSuccess();

        void onRateCustomerSuccess();

        void onRequestFailed(String message);

        void onRequestNotAllow(String message);
    }

    interface PresenterViewOps extends ActivityPresenterViewOps {
        void getListConversationsData(int issueId);

        List<ChatConversation> getListConversations();

        /**
         * The issue is passed here as a String id, while other actions take an int issueId or a
         * String issueCode.
         */
        void getIssueDetail(String issueId);

        void processSupporterInvite(int issueId, int supporterId, boolean isAccept);

        void registTimeToWork(String issueCode, Date date);

        void cancelRegistTimeToWork(String issueCode);

        /**
         * This has the same signature as the confirmReceiverOrder that DetailOrdersPresenter
         * implements, which joins the order ids and reports onConfirmReceiveOrderSuccess when it
         * succeeds.
         */
        void confirmReceiverOrder(int issueId, ArrayList<Order> listOrders);

        void requestSupporter(String issueCode, long customer);

        void receiveCash(String issueCode, long customerId);

        void onCheckIn(String issueCode, double latitude, double longitude);

        void uploadImageComplete(ArrayList<String> listImage, String issueCode);

        void rateCustomer(int customerId, int issueId, int rating, String comment);
    }
}
