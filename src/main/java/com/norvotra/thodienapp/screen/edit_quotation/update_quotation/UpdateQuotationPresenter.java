/*
 * Presents the update-quotation screen: it loads one quotation's details and sends edited
 * quotations back to the server, reporting progress and results through the attached view. Both
 * network methods show the progress bar, start an APIService call with an ICallBack, and hide the
 * bar again on a response or an I/O failure. Before sending, getQuotJson and getItemJson reduce
 * the Quotation list and the optional Item to id/quantity pairs wrapped in Quot and AddItem, which
 * Gson turns into the JSON strings the service takes. Every response is parsed by Gson into
 * QuotationResponse before the view is told anything.
 */
package com.norvotra.thodienapp.screen.edit_quotation.update_quotation;

import com.norvotra.thodienapp.common.model.Item;
import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.model.Quotation;
import com.norvotra.thodienapp.common.model.Trouble;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;
import com.norvotra.thodienapp.common.service.APIService;
import com.norvotra.thodienapp.common.service.ICallBack;
import com.norvotra.thodienapp.common.service.response.QuotationResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

public class UpdateQuotationPresenter extends FragmentPresenter<UpdateQuotationContact.ViewOps>
        implements UpdateQuotationContact.PresenterViewOps {

    @Override
    public void getDetailReport(int quoteID) {
        try {
            getView().showProgressbar();
            // The id is sent as its decimal string; a response that Gson parses to null changes
            // nothing on the view beyond hiding the progress bar.
            new APIService(getView().getActivityContext()).getDetailQuotation(String.valueOf(quoteID), new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().hideProgressbar();
                    QuotationResponse quotationResponse;
                    try {
                        quotationResponse = new Gson().fromJson(response, QuotationResponse.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (quotationResponse != null) {
                        getView().updateQuoteResponse(quotationResponse);
                    }
                }

                @Override
                public void onErrorToken() {
                    getView().userErrorToken();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // ICallBack's own failure handling runs first, then the bar is hidden so the
                    // screen is not left blocked.
                    super.onFailure(call, e);
                    getView().hideProgressbar();
                }
            });
        } catch (Exception e) {
            // Any exception while building or starting the request is only logged; no view
            // callback follows it.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateQuotation(String issueID, ArrayList<Quotation> quots, Item item, String note) {
        try {
            getView().showProgressbar();
            // Both collections are turned into JSON strings here, while the note is passed through
            // as plain text.
            new APIService(getView().getActivityContext()).updateQuotation(issueID, getQuotJson(quots), getItemJson(item), note, new ICallBack() {
                @Override
                public void onResponse(String response) {
                    getView().hideProgressbar();
                    QuotationResponse quotationResponse = new Gson().fromJson(response, QuotationResponse.class);
                    if (quotationResponse != null) {
                        // Success needs both the flag and a non-null price quotation list; a
                        // successful response without that list falls through to the balance and
                        // failure checks below.
                        if (quotationResponse.isSuccess() && quotationResponse.getPrice_quotations() != null) {
                            getView().onUpadteSuccess();
                        } else if (quotationResponse.isOutBalance()) {
                            getView().onBalanceRunOut(quotationResponse.getMessage());
                        } else {
                            getView().onFailed(quotationResponse.getMessage());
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


    /**
     * Maps each Quotation to a Quot and serialises the list as one JSON array; e.g. one quotation
     * with id 7 and one product with id 5 and quantity 2 gives an array of one object whose
     * price_quotation_id is 7 and whose quotation_items holds one entry built from 5 and 2. A null
     * list throws inside the loop and, like any Gson error, is caught and yields an empty string.
     */
    private String getQuotJson(ArrayList<Quotation> quots) {
        try {
            ArrayList<Quot> quotation = new ArrayList<>();
            for (Quotation quot : quots) {
                Quot quotF = new Quot(quot.getId(), quot.getProducts(), quot.getTroubles(), quot.getWarehouse());
                quotation.add(quotF);
            }
            return new Gson().toJson(quotation);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Request shape of one quotation: its id plus products, troubles and warehouse items each cut
     * down to id and quantity, written under the JSON keys named in SerializedName.
     */
    public class Quot {
        @SerializedName("price_quotation_id")
        private int price_quotation_id;

        @SerializedName("quotation_items")
        private ArrayList<Product.ProductExtra> quotation_items = new ArrayList<>();

        @SerializedName("troubles")
        private ArrayList<Trouble.TroubleExtra> trouble = new ArrayList<>();

        @SerializedName("warehouse_items")
        private ArrayList<Product.ProductExtra> warehouse_items = new ArrayList<>();

        public Quot(int price_quotation_id, ArrayList<Product> quotation_items, ArrayList<Trouble> trouble,
                    ArrayList<Product> warehouse) {
            this.price_quotation_id = price_quotation_id;
            this.quotation_items = new ArrayList<>();
            this.trouble = new ArrayList<>();
            this.warehouse_items = new ArrayList<>();

            // Null or empty input lists leave the matching field as an empty list, so Gson writes
            // [] for that key instead of dropping it as it would a null field.
            if (quotation_items != null && !quotation_items.isEmpty()) {
                for (Product product : quotation_items) {
                    Product.ProductExtra item = new Product.ProductExtra(product.getId(), product.getQuantity());
                    this.quotation_items.add(item);
                }
            }

            if (trouble != null && !trouble.isEmpty()) {
                for (Trouble troub : trouble) {
                    Trouble.TroubleExtra tr = new Trouble.TroubleExtra(troub.getId(), troub.getQuantity());
                    this.trouble.add(tr);
                }
            }

            if (warehouse != null && !warehouse.isEmpty()) {
                for (Product product : warehouse) {
                    Product.ProductExtra item = new Product.ProductExtra(product.getId(), product.getQuantity());
                    this.warehouse_items.add(item);
                }
            }
        }
    }

    /**
     * Same shape as Quot but with no quotation id; carries the products, troubles and warehouse
     * entries of a single Item.
     */
    private class AddItem {
        @SerializedName("quotation_items")
        private ArrayList<Product.ProductExtra> quotation_items = new ArrayList<>();

        @SerializedName("troubles")
        private ArrayList<Trouble.TroubleExtra> trouble = new ArrayList<>();

        @SerializedName("warehouse_items")
        private ArrayList<Product.ProductExtra> warehouse_items = new ArrayList<>();

        public AddItem(ArrayList<Product> quotation_items, ArrayList<Trouble> trouble,
                       ArrayList<Product> warehouse) {

            // Unlike Quot, this relies on the field initialisers for the empty lists, so skipped
            // inputs still serialise as [].
            if (quotation_items != null && !quotation_items.isEmpty()) {
                for (Product product : quotation_items) {
                    Product.ProductExtra item = new Product.ProductExtra(product.getId(), product.getQuantity());
                    this.quotation_items.add(item);
                }
            }

            if (trouble != null && !trouble.isEmpty()) {
                for (Trouble troub : trouble) {
                    Trouble.TroubleExtra tr = new Trouble.TroubleExtra(troub.getId(), troub.getQuantity());
                    this.trouble.add(tr);
                }
            }

            if (warehouse != null && !warehouse.isEmpty()) {
                for (Product product : warehouse) {
                    Product.ProductExtra item = new Product.ProductExtra(product.getId(), product.getQuantity());
                    this.warehouse_items.add(item);
                }
            }
        }
    }

    /**
     * A null Item and a serialisation error both give an empty string instead of JSON.
     */
    private String getItemJson(Item item) {
        try {
            if (item != null) {
                AddItem item1 = new AddItem(item.getProducts(), item.getTroubles(), item.getWarehouse());

                return new Gson().toJson(item1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
