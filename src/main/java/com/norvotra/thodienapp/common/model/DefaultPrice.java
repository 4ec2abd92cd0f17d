/*
 * Gson model that pairs a title with a long price; Issue holds a list of these from
 * default_required_prices.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

public class DefaultPrice {
    @SerializedName("title")
    private String title;

    @SerializedName("price")
    private long price;

    public String getTitle() {
        return title;
    }

    public long getPrice() {
        return price;
    }
}
