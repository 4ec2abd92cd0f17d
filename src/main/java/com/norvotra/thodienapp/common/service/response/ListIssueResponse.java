/*
 * Parses a reply with a list of issues under data.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.Issue;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListIssueResponse extends BaseResponse {
    private class Data {

        @SerializedName("issues")
        ArrayList<Issue> issues;
    }

    @SerializedName("data")
    Data data;

    /**
     * Returns null rather than an empty list when data or the issues key is missing.
     */
    public ArrayList<Issue> getListIssue() {
        return data != null ? data.issues : null;
    }
}
