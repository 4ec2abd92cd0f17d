/*
 * Turns the chosen products, warehouse items and troubles into id-and-quantity pairs and sends
 * them to the server to create a quotation, and also fetches one quotation's details. Both
 * requests follow the same path: show the progress bar, call APIService with a callback, parse the
 * JSON reply with Gson into QuotationResponse, then hide the progress bar and report the outcome
 * to the view. All view updates happen inside the ICallBack methods, so the view must stay
 * attached until the reply arrives.
 */
package com.norvotra.thodienapp.screen.edit_quotation.create_quotation;

import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.model.Trouble;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.QuotationResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class CreateQuotationPresenter extends FragmentPresenter<CreateQuotationContact.ViewOps>
        implements CreateQuotationContact.PresenterViewOps {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onCreateQuotation(String issueID, ArrayList<Product> products,
                                  ArrayList<Trouble> troubles,
                                  ArrayList<Product> warehouse, String note) {
        try {
            getView().showProgressbar();
            // Only the id and quantity of each item go to the server, so a product with id 5 and
            // quantity 3 becomes ProductExtra(5, 3).
            ArrayList<Product.ProductExtra> listProducts = new ArrayList<>();
            for (Product product : products) {
                Product.ProductExtra pro = new Product.ProductExtra(product.getId(), product.getQuantity());
                listProducts.add(pro);
            }
            // Warehouse items use the same ProductExtra shape as products but stay in their own
            // list, so the server can tell the two apart.
            ArrayList<Product.ProductExtra> listWarehouse = new ArrayList<>();
            for (Product product : warehouse) {
                Product.ProductExtra pro = new Product.ProductExtra(product.getId(), product.getQuantity());
                listWarehouse.add(pro);
            }

            ArrayList<Trouble.TroubleExtra> listTrouble = new ArrayList<>();
            for (Trouble trouble : troubles) {
                Trouble.TroubleExtra troub = new Trouble.TroubleExtra(trouble.getId(), trouble.getQuantity());
                listTrouble.add(troub);
            }
            // The lists are passed as products, troubles, warehouse, which is not the order of
            // this method's parameters.
            new APIService(getView().getActivityContext()).onCreateQuotation(issueID,
                    listProducts, listTrouble, listWarehouse, note, new ICallBack() {
                        @Override
                        public void onResponse(String response) {
                            getView().hideProgressbar();
                            // A reply that parses to null is reported as a failure with an empty
                            // message below.
                            QuotationResponse quotationResponse = new Gson().fromJson(response, QuotationResponse.class);
                            if (quotationResponse != null) {
                                // Success needs both the flag and a non-null price_quotations,
                                // because the orders are read from that object.
                                if (quotationResponse.isSuccess() && quotationResponse.getPrice_quotations() != null){
                                    getView().onCreateSuccess(quotationResponse.getPrice_quotations().getOrders());
                                } else if (quotationResponse.isOutBalance()){
                                    getView().onBalanceRunOut(quotationResponse.getMessage());
                                }else {
                                    getView().onCreateFailed(quotationResponse.getMessage());
                                }
                            } else {
                                getView().onCreateFailed("");
                            }
                        }

                        @Override
                        public void onErrorToken() {
                            // The view is told about the token problem before the progress bar is
                            // hidden.
                            getView().userErrorToken();
                            getView().hideProgressbar();
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // The base ICallBack handling runs first, then the view gets an empty
                            // failure message.
                            super.onFailure(call, e);
                            getView().hideProgressbar();
                            getView().onCreateFailed("");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getQuotationDetail(int quotationID) {
        try {
            getView().showProgressbar();
            // The numeric id is sent as text.
            new APIService(getView().getActivityContext()).getDetailQuotation(String.valueOf(quotationID),
                    new ICallBack() {
                        @Override
                        public void onResponse(String response) {
                            getView().hideProgressbar();
                            QuotationResponse quotationResponse = new Gson().fromJson(response, QuotationResponse.class);
                            if (quotationResponse != null) {
                                // Unlike creation, this request does not check isSuccess; any
                                // non-null price_quotations counts as a result.
                                if (quotationResponse.getPrice_quotations() != null){
                                    getView().onGetQuotationDetail(quotationResponse.getPrice_quotations());
                                }else {
                                    // Missing details are reported through the same failure
                                    // callback that creation uses.
                                    getView().onCreateFailed(quotationResponse.getMessage());
                                }
                            } else {
                                getView().onCreateFailed("");
                            }
                        }

                        @Override
                        public void onErrorToken() {
                            getView().userErrorToken();
                            getView().hideProgressbar();
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // A network failure here only hides the progress bar and sends no
                            // failure message to the view.
                            super.onFailure(call, e);
                            getView().hideProgressbar();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
