/*
 * Gson model of three long totals for an engineer's issues, total, interest and revenue, read
 * through plain getters.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

public class EngineerIssue {
    @SerializedName("total")
    private long total;

    @SerializedName("interest")
    private long interest;

    @SerializedName("revenue")
    private long revenue;

    public long getTotal() {
        return total;
    }

    public long getInterest() {
        return interest;
    }

    public long getRevenue() {
        return revenue;
    }
}
