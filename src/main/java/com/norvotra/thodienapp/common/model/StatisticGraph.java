/*
 * Holds one point of a statistics graph: a date string with its revenue, benefit and issue count,
 * parsed from JSON.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

public class StatisticGraph {

    @SerializedName("date")
    private String date;

    @SerializedName("total_revenue")
    private double totalRevenue;

    /**
     * The Java name differs from the key: totalInterest is filled from total_benefit.
     */
    @SerializedName("total_benefit")
    private double totalInterest;

    @SerializedName("total_issue")
    private int totalIssue;

    public String getDate() {
        return date;
    }

    public double getTotalRevenue() {
        return totalRevenue;
    }

    public double getTotalInterest() {
        return totalInterest;
    }

    public int getTotalIssue() {
        return totalIssue;
    }
}
