/*
 * Parses a reply whose data holds two separate lists, invites and engineers, which are read
 * through independent getters.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.Engineer;
import com.norvotra.thodienapp.common.model.SupporterIssue;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListSupporterResponse extends BaseResponse {
    private class Data{

        @SerializedName("invites")
        private ArrayList<SupporterIssue> invites;

        @SerializedName("engineers")
        private ArrayList<Engineer> engineers;
    }

    @SerializedName("data")
    private Data data;

    /**
     * Each getter returns null when data is absent. One list may be null while the other is
     * filled, so callers should check each list on its own.
     */
    public ArrayList<Engineer> getEngineers() {
        return data == null ? null : data.engineers;
    }

    public ArrayList<SupporterIssue> getListInvited(){
        return data == null ? null : data.invites;
    }

}
