/*
 * Holds revenue figures for fixed periods (today, yesterday, the same day last week and last
 * month, this month, the last two months) plus a total, parsed from JSON. All values are doubles
 * returned without conversion.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

public class Statistic {
    @SerializedName("today")
    private double today;

    @SerializedName("yesterday")
    private double yesterday;

    @SerializedName("yesterday_last_week")
    private double yesterdayLastWeek;

    @SerializedName("this_month")
    private double thisMonth;

    @SerializedName("today_last_month")
    private double todayLastMonth;

    @SerializedName("last_month")
    private double lastMonth;

    @SerializedName("two_month_ago")
    private double twoMonthAgo;

    @SerializedName("total")
    private double total;

    public double getToday() {
        return today;
    }

    public double getYesterday() {
        return yesterday;
    }

    public double getYesterdayLastWeek() {
        return yesterdayLastWeek;
    }

    public double getThisMonth() {
        return thisMonth;
    }

    public double getTodayLastMonth() {
        return todayLastMonth;
    }

    public double getLastMonth() {
        return lastMonth;
    }

    public double getTwoMonthAgo() {
        return twoMonthAgo;
    }

    public double getTotal() {
        return total;
    }
}
