/*
 * Parses a reply that carries one issue under data. getIssue returns null when data or the issue
 * is missing.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.Issue;
import com.google.gson.annotations.SerializedName;

public class IssueResponse extends BaseResponse {
    private class Data{

        @SerializedName("issue")
        Issue issue;
    }

    @SerializedName("data")
    Data data;

    public Issue getIssue(){
        return data != null ? data.issue : null;
    }
}
