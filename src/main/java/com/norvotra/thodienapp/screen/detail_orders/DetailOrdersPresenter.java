/*
 * Sends the ids of the given orders to the confirm-receive request and routes the JSON reply back
 * to the view. On success the view shows a toast and gets onConfirmReceiveOrderSuccess. An
 * out-of-balance failure goes to onBalanceRunOut, and any other failure goes to an alert dialog.
 * The progress bar is shown before the call and hidden when a response arrives, on network
 * failure, or if setup throws; token errors go to userErrorToken.
 */
package com.norvotra.thodienapp.screen.detail_orders;

import com.norvotra.thodienapp.common.model.Order;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.MessageResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class DetailOrdersPresenter extends ActivityPresenter<DetailOrdersContact.ViewOps>
        implements DetailOrdersContact.PresenterViewOps {
    @Override
    public void confirmReceiverOrder(int issueId, ArrayList<Order> listOrders) {
        try {
            getView().showProgressbar();
            APIService service = new APIService(getView().getActivityContext());
            // The ids are joined with a comma after each one, so orders 5 and 7 give "5,7,". An
            // empty list sends an empty string.
            StringBuilder orderIds = new StringBuilder();
            for (Order order : listOrders) {
                orderIds.append(order.getId()).append(",");
            }

            service.confirmReceiveOrder(issueId, orderIds.toString(), new ICallBack() {
                @Override
                public void onResponse(String responseBody) {
                    getView().hideProgressbar();
                    // If parsing yields null, the view gets no further callback, although the
                    // progress bar is already hidden.
                    MessageResponse baseResponse = new Gson().fromJson(responseBody, MessageResponse.class);

                    if (baseResponse != null) {
                        if (baseResponse.isSuccess()) {
                            getView().showToast(baseResponse.getSuccessMessage());
                            getView().onConfirmReceiveOrderSuccess();
                        } else {
                            // The balance check is made only when isSuccess is false, so a
                            // successful reply never reaches onBalanceRunOut.
                            if (baseResponse.isOutBalance()) {
                                getView().onBalanceRunOut(baseResponse.getMessage());
                            } else {
                                getView().showAlertDialog(baseResponse.getMessage());
                            }

                        }
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // The inherited failure handling runs first, then the progress bar shown at
                    // the start is cleared.
                    super.onFailure(call, e);
                    getView().hideProgressbar();
                }
            });
        } catch (Exception e) {
            // This catches exceptions thrown while creating the service or starting the request,
            // so the progress bar does not stay visible.
            getView().hideProgressbar();
            e.printStackTrace();
        }
    }
}
