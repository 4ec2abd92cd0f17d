/*
 * Parses a reply whose data lists products under the key results.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.Product;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductResponse extends BaseResponse {
    private class Data{
        @SerializedName("results")
        ArrayList<Product> products;
    }

    @SerializedName("data")
    Data data;

    /**
     * Returns null when data or the results key is absent.
     */
    public ArrayList<Product> getProducts(){
        return data != null ? data.products : null;
    }
}
