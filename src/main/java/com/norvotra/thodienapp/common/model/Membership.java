/*
 * Gson model of a membership: its name and current point, minimum and maximum values for points,
 * issues and revenue, the count and revenue of completed issues, and the names of the previous and
 * next memberships. The getters return fields unchanged, so absent numbers read as 0 and absent
 * names read as null.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

public class Membership {
    @SerializedName("name")
    private String name;

    @SerializedName("point")
    private long point;

    @SerializedName("min_point")
    private long minPoint;

    @SerializedName("max_point")
    private long maxPoint;

    @SerializedName("min_issue")
    private long minIssue;

    @SerializedName("max_issue")
    private long maxIssue;

    @SerializedName("min_revenue")
    private long minRevenue;

    @SerializedName("max_revenue")
    private long maxRevenue;

    @SerializedName("total_completed_issue")
    private long totalCompletedIssue;

    @SerializedName("total_issue_revenue")
    private long totalIssueRevenue;

    @SerializedName("prev_membership_name")
    private String prevMembershipName;

    @SerializedName("next_membership_name")
    private String nextMembershipName;

    public String getName() {
        return name;
    }

    public long getPoint() {
        return point;
    }

    public long getMinPoint() {
        return minPoint;
    }

    public long getMaxPoint() {
        return maxPoint;
    }

    public long getMinIssue() {
        return minIssue;
    }

    public long getMaxIssue() {
        return maxIssue;
    }

    public long getMinRevenue() {
        return minRevenue;
    }

    public long getMaxRevenue() {
        return maxRevenue;
    }

    public long getTotalCompletedIssue() {
        return totalCompletedIssue;
    }

    public long getTotalIssueRevenue() {
        return totalIssueRevenue;
    }

    public String getPrevMembershipName() {
        return prevMembershipName;
    }

    public String getNextMembershipName() {
        return nextMembershipName;
    }
}
