/*
 * Holds a quotation from an engineer: prices, a prepayment, a status code, orders, a note and an
 * Item that groups product, trouble and warehouse lists. Getters and setters for those lists all
 * go through items, and they return null or do nothing when items is absent. setStartCount records
 * the largest size each list has reached in the total fields. getQuotationState and getCreatedTime
 * turn the raw status and seconds timestamp into an enum and display text.
 */
package com.norvotra.thodienapp.common.model;

import com.norvotra.thodienapp.R;
import com.norvotra.thodienapp.screen.edit_quotation.update_quotation.TakeItemUpdateEvent;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Quotation {
    @SerializedName("orders")
    private ArrayList<Order> orders;

    @SerializedName("id")
    private int id;

    @SerializedName("status")
    private int status;

    @SerializedName("engineer")
    private Engineer engineer;

    @SerializedName("supplies_price")
    private long supplies_price;

    @SerializedName("operation_price")
    private long operation_price;

    @SerializedName("total")
    private long total;

    @SerializedName("money_prepay")
    private long money_prepay;

    /**
     * Holds the products, troubles and warehouse lists. It may be null when parsed from JSON that
     * lacks the key.
     */
    @SerializedName("items")
    private Item items;

    @SerializedName("created_at")
    private long created_at;

    @SerializedName("note")
    private String note;

    /**
     * Not bound to JSON keys. These start at 0 and are raised only by setStartCount.
     */
    private int totalProduct;
    private int totalTrouble;
    private int totalWarehouse;

    public String getNote() {
        return note;
    }

    /**
     * Counts each list, treating a missing list as 0, and only raises the totals. Example:
     * totalProduct 4 with 2 products now leaves 4. totalProduct 1 with 3 products now becomes 3.
     */
    public void setStartCount() {
        int pro = 0;
        int tro = 0;
        int ware = 0;
        if (getProducts() != null)
            pro = getProducts().size();
        if (getTroubles() != null)
            tro = getTroubles().size();
        if (getWarehouse() != null)
            ware = getWarehouse().size();
        if (pro > totalProduct)
            totalProduct = pro;
        if (tro > totalTrouble)
            totalTrouble = tro;
        if (ware > totalWarehouse)
            totalWarehouse = ware;

    }

    public int getTotalWarehouse() {
        return totalWarehouse;
    }

    public int getTotalProduct() {
        return totalProduct;
    }

    public int getTotalTrouble() {
        return totalTrouble;
    }

    public Quotation() {

    }

    /**
     * Builds a quotation locally from an update event. id is set to -1 rather than the default 0,
     * and items is created so the set methods below take effect. The totals stay 0 until
     * setStartCount runs.
     */
    public Quotation(Engineer engineer, TakeItemUpdateEvent event) {
        id = -1;
        this.engineer = engineer;
        items = new Item();
        items.setProducts(event.getProducts());
        items.setTroubles(event.getTroubles());
        items.setWarehouse(event.getWarehouse());
    }

    public ArrayList<Order> getOrders() {
        return orders;
    }

    public void setEngineer(Engineer engineer) {
        this.engineer = engineer;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public long getSupplies_price() {
        return supplies_price;
    }

    public long getOperation_price() {
        return operation_price;
    }

    public Engineer getEngineer() {
        return engineer;
    }

    public long getTotal() {
        return total;
    }

    public Item getItems() {
        return items;
    }

    public long getMoney_prepay() {
        return money_prepay;
    }

    /**
     * Returns null, not an empty list, when items is missing. setStartCount relies on these null
     * checks.
     */
    public ArrayList<Product> getProducts() {
        return items != null ? items.getProducts() : null;
    }

    public ArrayList<Product> getWarehouse() {
        return items != null ? items.getWarehouse() : null;
    }

    /**
     * Does nothing when items is null, so for a parsed quotation without an items key the new list
     * is dropped.
     */
    public void setProducts(ArrayList<Product> products) {
        if (items != null)
            items.setProducts(products);
    }

    public void setTrouble(ArrayList<Trouble> troubles) {
        if (items != null)
            items.setTroubles(troubles);
    }

    public void setWarehouse(ArrayList<Product> warehouse) {
        if (items != null)
            items.setWarehouse(warehouse);
    }

    public ArrayList<Trouble> getTroubles() {
        return items != null ? items.getTroubles() : null;
    }

    /**
     * created_at is read as seconds and multiplied by 1000 to get Date milliseconds. For example,
     * 86400 becomes 86,400,000 ms. The pattern puts two spaces between date and time, and the
     * default time zone is used.
     */
    public String getCreatedTime() {
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy  HH:mm");
        Date date = new Date(created_at * 1000);
        return f.format(date);
    }

    /**
     * Maps 0, 1 and 2 to WAITING, ACCEPTED and DENIED. Any other code, for example 5, also falls
     * back to WAITING.
     */
    public QuotationState getQuotationState() {
        QuotationState quotationState;
        switch (status) {
            case 0:
                quotationState = QuotationState.WAITING;
                break;
            case 1:
                quotationState = QuotationState.ACCEPTED;
                break;
            case 2:
                quotationState = QuotationState.DENIED;
                break;
            default:
                quotationState = QuotationState.WAITING;
        }
        return quotationState;
    }

    /**
     * Each state carries the string resource id of its display label in resText.
     */
    public enum QuotationState {
        WAITING(R.string.quotation_waiting),
        ACCEPTED(R.string.quotation_accepted),
        DENIED(R.string.quotation_denied);

        public int resText;

        QuotationState(int resTex) {
            this.resText = resTex;
        }
    }
}
