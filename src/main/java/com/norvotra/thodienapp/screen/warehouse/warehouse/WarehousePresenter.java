/*
 * Loads the two warehouse lists through APIService, one method for each WarehouseType view. Both
 * take the same path: onLoading, a fresh APIService request, then onLoadDone in every callback.
 * After onLoadDone, the JSON body is parsed with Gson and either passed to the view's update
 * method or reported. A failure that the server reports is shown as an alert dialog for products
 * but as a toast for refund requests.
 */
package com.norvotra.thodienapp.screen.warehouse.warehouse;

import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.model.RefundRequest;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.ListRefundRequestResponse;
import com.norvotra.thodienapp.common.service.response.WarehouseItemResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class WarehousePresenter extends FragmentPresenter<WarehouseContact.ViewOps>
        implements WarehouseContact.PresenterViewOps {
    @Override
    public void getWarehouse() {
        try {
            getView().onLoading();
            // Any exception thrown while the request is being started falls into the catch below,
            // which clears the spinner.
            new APIService(getView().getActivityContext()).getWarehouseItems(new ICallBack() {
                @Override
                public void onResponse(String response) {
                    // onLoadDone runs before parsing, so the spinner stops even if the body yields
                    // no response object; in that case nothing else is shown.
                    getView().onLoadDone();
                    WarehouseItemResponse itemResponse = new Gson()
                            .fromJson(response, WarehouseItemResponse.class);
                    if (itemResponse != null) {
                        if (itemResponse.isSuccess()) {
                            getView().updateWarehouse((ArrayList<Product>) itemResponse.getProducts());
                        } else {
                            // When success is false, the message is shown in an alert dialog and
                            // the current product list is left as it is.
                            getView().showAlertDialog(itemResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {
                    // Token errors clear the spinner first, then hand off to the view's
                    // userErrorToken.
                    getView().onLoadDone();
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // The spinner is cleared before the base ICallBack failure handling runs;
                    // FindDistributorPresenter uses the opposite order.
                    getView().onLoadDone();
                    super.onFailure(call, e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getView().onLoadDone();
        }
    }

    @Override
    public void getListRequest() {
        try {
            getView().onLoading();
            new APIService(getView().getActivityContext()).getListRequestRefunds(new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().onLoadDone();
                    ListRefundRequestResponse requestResponse = new Gson()
                            .fromJson(response, ListRefundRequestResponse.class);
                    if (requestResponse != null) {
                        if (requestResponse.isSuccess()) {
                            // Refund requests go to updateListRequest, which hands them to the
                            // adapter on the UI thread.
                            getView().updateListRequest((ArrayList<RefundRequest>) requestResponse.getListRequests());
                        } else {
                            // Here a failure from the server is only a toast, unlike the alert
                            // dialog used by getWarehouse.
                            getView().showToast(requestResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().onLoadDone();
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    getView().onLoadDone();
                    super.onFailure(call, e);
                }
            });
        } catch (Exception e) {
            // Same recovery as getWarehouse: the stack trace is printed and the spinner is
            // cleared.
            e.printStackTrace();
            getView().onLoadDone();
        }
    }
}
