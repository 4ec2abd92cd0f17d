/*
 * Sends and cancels product return requests through APIService for the return-order view.
 * requestRefund reduces each product to a ProductExtra of id and quantity and sends the list as
 * JSON together with the distributor id. cancelRequest sends only the request id. Both show
 * progress, hide it on response or network failure, and parse a MessageResponse. Success shows a
 * toast and calls the matching view callback, while a failure message goes to showError. Token
 * errors are handed to the view's userErrorToken.
 */
package com.norvotra.thodienapp.screen.warehouse.create_return_order;

import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.MessageResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class CreateReturnOrderPresenter extends ActivityPresenter<CreateReturnOrderContact.ViewOps> implements CreateReturnOrderContact.PresenterViewOps {
    @Override
    public void requestRefund(int distributor, ArrayList<Product> products) {
        try {
            // Only id and quantity reach the server; two products become a JSON array of two
            // ProductExtra entries.
            ArrayList<Product.ProductExtra> listWarehouse = new ArrayList<>();
            for (Product p : products) {
                Product.ProductExtra pro = new Product.ProductExtra(p.getId(), p.getQuantity());
                listWarehouse.add(pro);
            }
            getView().showProgressbar();
            new APIService(getView().getActivityContext()).requestReturnProducts(distributor, new Gson().toJson(listWarehouse), new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().hideProgressbar();
                    // A response that parses to null is ignored after the progress bar is hidden.
                    MessageResponse messageResponse = new Gson().fromJson(response, MessageResponse.class);
                    if (messageResponse != null) {
                        if (messageResponse.isSuccess()) {
                            getView().showToast(messageResponse.getSuccessMessage());
                            // The view reacts by posting a reload event and closing the screen.
                            getView().onCreateRequestSuccess();
                        } else {
                            getView().showError(messageResponse.getMessage());
                        }
                    }

                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Runs ICallBack's default failure handling first, then clears the progress
                    // bar.
                    super.onFailure(call, e);
                    getView().hideProgressbar();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getView().hideProgressbar();
        }


    }

    @Override
    public void cancelRequest(int requestId) {
        try {
            getView().showProgressbar();
            new APIService(getView().getActivityContext()).cancelRequestRefund(requestId, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().hideProgressbar();
                    // Same response handling as requestRefund, except that success calls
                    // cancelRequestSuccess.
                    MessageResponse messageResponse = new Gson().fromJson(response, MessageResponse.class);
                    if (messageResponse != null) {
                        if (messageResponse.isSuccess()) {
                            getView().showToast(messageResponse.getSuccessMessage());
                            getView().cancelRequestSuccess();
                        } else {
                            getView().showError(messageResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    getView().hideProgressbar();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
