/*
 * Holds a rating summary from JSON: an id, the average result as a float, and the number of
 * ratings given.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

public class Rating {
    @SerializedName("rate_id")
    int id;

    @SerializedName("rate_result")
    float result;

    @SerializedName("total_rate")
    int total;

    public int getId() {
        return id;
    }

    public float getResult() {
        return result;
    }

    public int getTotal() {
        return total;
    }
}
