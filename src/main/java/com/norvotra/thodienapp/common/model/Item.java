package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * What a quotation holds, under the keys the app sends when it creates one: products to buy,
 * troubles to fix and products taken from the engineer's own stock.
 */
public class Item {
    @SerializedName("quotation_items")
    ArrayList<Product> products;

    @SerializedName("troubles")
    ArrayList<Trouble> troubles;

    @SerializedName("warehouse_items")
    ArrayList<Product> warehouse;

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public ArrayList<Trouble> getTroubles() {
        return troubles;
    }

    public void setTroubles(ArrayList<Trouble> troubles) {
        this.troubles = troubles;
    }

    public ArrayList<Product> getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(ArrayList<Product> warehouse) {
        this.warehouse = warehouse;
    }
}
