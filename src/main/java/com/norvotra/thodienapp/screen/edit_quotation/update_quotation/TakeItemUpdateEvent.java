/*
 * Bundles three item lists (products, troubles and warehouse products) into one value. The
 * fragment builds it from the activity's current selections and hands it to the quotation adapter.
 * The getters return the same list references the constructor received.
 */
package com.norvotra.thodienapp.screen.edit_quotation.update_quotation;

import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.model.Trouble;

import java.util.ArrayList;

public class TakeItemUpdateEvent {
    private ArrayList<Product> products;
    private ArrayList<Trouble> troubles;
    private ArrayList<Product> warehouse;

    public TakeItemUpdateEvent(ArrayList<Product> products, ArrayList<Trouble> troubles, ArrayList<Product> warehouse) {
        this.products = products;
        this.troubles = troubles;
        this.warehouse = warehouse;
    }

    public ArrayList<Product> getWarehouse() {
        return warehouse;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public ArrayList<Trouble> getTroubles() {
        return troubles;
    }
}
