/*
 * Groups the products of one order with the distributor that supplies them, as parsed from JSON.
 * It is read through getters, and Quotation holds a list of these.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Order {
    @SerializedName("id")
    private int id;

    @SerializedName("products")
    private ArrayList<Product> products;

    @SerializedName("distributor")
    private Distributor distributor;

    public int getId() {
        return id;
    }

    public Distributor getDistributor() {
        return distributor;
    }

    /**
     * Never returns null. When the key was absent, a new empty list is built on each call, so
     * anything added to that list is not kept in this order.
     */
    public ArrayList<Product> getProducts() {
        return products != null ? products : new ArrayList<>();
    }

}
