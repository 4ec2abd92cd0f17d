/*
 * Parses a reply that lists warehouse products under the data key products.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.Product;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WarehouseItemResponse extends BaseResponse {
    private class Data {
        @SerializedName("products")
        List<Product> products;
    }

    @SerializedName("data")
    private Data data;

    /**
     * Returns null rather than an empty list when data or products is missing.
     */
    public List<Product> getProducts(){
        return data == null ? null : data.products;
    }
}
