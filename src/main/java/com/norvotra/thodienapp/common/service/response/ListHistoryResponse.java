/*
 * Parses a reply whose data holds a list of activity history entries under the activities key.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.ActivityHistory;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListHistoryResponse extends BaseResponse {
    private class Data{

        @SerializedName("activities")
        ArrayList<ActivityHistory> activityHistories;
    }

    @SerializedName("data")
    Data data;

    /**
     * Returns null when data or the list is absent, so callers must check before iterating.
     */
    public ArrayList<ActivityHistory> getListHistoryActivities(){
        return data != null ? data.activityHistories : null;
    }

}
