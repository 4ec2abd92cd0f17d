package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * A fault an engineer can quote labour for, priced per unit with a time range in minutes.
 * maxCount has no SerializedName: it is the quantity a quotation being updated already holds.
 */
public class Trouble {
    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    @SerializedName("icon")
    String icon;

    @SerializedName("price")
    long price;

    @SerializedName("min_time")
    int min_time;

    @SerializedName("max_time")
    int max_time;

    @SerializedName("quantity")
    int quantity;

    private int maxCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getPrice() {
        return price;
    }

    public int getMin_time() {
        return min_time;
    }

    public int getMax_time() {
        return max_time;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Minimal id and quantity pair, serialized with the same JSON keys as Trouble.
     */
    public static class TroubleExtra {
        @SerializedName("id")
        private int id;

        @SerializedName("quantity")
        private int quantity;

        public TroubleExtra(int id, int quantity) {
            this.id = id;
            this.quantity = quantity;
        }
    }
}
