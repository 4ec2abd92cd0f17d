/*
 * Parses a statistics reply whose data carries one summary statistic, three series of graph points
 * and a total. List getters return a new empty list when data or the list is missing. The summary
 * getter returns null in that case, and the total falls back to 0.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.Statistic;
import com.norvotra.thodienapp.common.model.StatisticGraph;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StatisticResponse extends BaseResponse {
    public class ResponseData {
        @SerializedName("statistic_data")
        private Statistic statistic;

        @SerializedName("revenue_list")
        private List<StatisticGraph> revenues;

        /**
         * The benefit_list key feeds the field that getInterests reads.
         */
        @SerializedName("benefit_list")
        private List<StatisticGraph> interests;

        @SerializedName("issue_list")
        private List<StatisticGraph> issues;

        /**
         * This is a double, so it defaults to 0.0 when the key is absent, matching the fallback in
         * getTotal.
         */
        @SerializedName("total")
        double total;
    }

    @SerializedName("data")
    ResponseData data;

    public Statistic getStatistic() {
        return (data != null && data.statistic != null) ? data.statistic : null;
    }

    public List<StatisticGraph> getInterests() {
        return (data != null && data.interests != null) ? data.interests : new ArrayList<StatisticGraph>();
    }

    public List<StatisticGraph> getIssues() {
        return (data != null && data.issues != null) ? data.issues : new ArrayList<StatisticGraph>();
    }

    public List<StatisticGraph> getRevenues() {
        return (data != null && data.revenues != null) ? data.revenues : new ArrayList<StatisticGraph>();
    }

    /**
     * A result of 0 covers both a real zero total and a missing data object.
     */
    public double getTotal() { return data == null ? 0 : data.total; }
}
