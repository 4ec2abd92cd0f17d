/*
 * Fetches products for the picking fragment through APIService and parses the JSON replies with
 * Gson. Each request calls onLoading first, and its onResponse clears loading, checks the success
 * flag and passes either products or a failure to the view. Search reports a failure for a null
 * reply, a false flag, a missing list or a transport error. Warehouse reports one only when the
 * flag is false.
 */
package com.norvotra.thodienapp.screen.create_quotation.take_product;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.ProductResponse;
import com.norvotra.thodienapp.common.service.response.WarehouseItemResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class TakeProductPresenter extends FragmentPresenter<TakeProductContact.ViewOps> implements TakeProductContact.PresenterViewOps {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onSearchProduct(String keyWord) {
        // Exceptions thrown while building or starting the request are printed and the spinner is
        // stopped.
        try {
            getView().onLoading();
            new APIService(getView().getActivityContext()).onSearch(keyWord, new ICallBack() {
                @Override
                public void onResponse(String data) {
                    // Loading stops before parsing, so the spinner clears even if parsing throws.
                    getView().onLoadDone();
                    ProductResponse productResponse = new Gson().fromJson(data, ProductResponse.class);
                    if (productResponse != null) {
                        // A successful reply without a product list counts as a failure. Every
                        // search failure passes an empty message.
                        if (productResponse.isSuccess() && productResponse.getProducts()!=null) {
                            getView().onUpdateListProduct(productResponse.getProducts());
                        } else {
                            getView().onFailed("");
                        }
                    } else {
                        getView().onFailed("");
                    }
                }

                @Override
                public void onErrorToken() {
                    // A bad token goes to the view's shared handler, and loading is stopped too.
                    getView().userErrorToken();
                    getView().onLoadDone();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // Keeps the base callback's failure handling before reporting to the view.
                    super.onFailure(call, e);
                    getView().onFailed("");
                    getView().onLoadDone();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            getView().onLoadDone();
        }
    }

    @Override
    public void getMyWarehouse() {
        // A null reply or a transport failure here only stops the spinner. A bad token or an
        // exception during setup does not stop it.
        try {
            getView().onLoading();
            new APIService(getView().getActivityContext()).getWarehouseItems(new ICallBack() {
                @Override
                public void onResponse(String data) {
                    getView().onLoadDone();
                    WarehouseItemResponse warehouseItemResponse = new Gson().fromJson(data, WarehouseItemResponse.class);
                    if (warehouseItemResponse != null) {
                        if (warehouseItemResponse.isSuccess()) {
                            // The cast succeeds only when getProducts holds an ArrayList. A null
                            // list passes through, and the view treats it like an empty one.
                            getView().updateWarehouse((ArrayList) warehouseItemResponse.getProducts());
                        } else {
                            // Shows the server's own message, unlike the empty message that search
                            // passes.
                            getView().onFailed(warehouseItemResponse.getMessage());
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
                    getView().onLoadDone();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
