/*
 * Holds the product list passed in and returns that same reference, so later changes to the list
 * show through.
 */
package com.norvotra.thodienapp.common.event;

import com.norvotra.thodienapp.common.model.Product;

import java.util.ArrayList;

public class ListProductWarehouseEvent {
    private ArrayList<Product> products;

    public ListProductWarehouseEvent(ArrayList<Product> products) {
        this.products = products;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }
}
