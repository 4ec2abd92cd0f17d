/*
 * Parses a reply that returns a message and an update token inside data.
 */
package com.norvotra.thodienapp.common.service.response;

import com.google.gson.annotations.SerializedName;

public class MessageResponse extends BaseResponse {
    private class Data{

        @SerializedName("message")
        private String message;

        @SerializedName("update_token")
        private String updateToken;
    }

    @SerializedName("data")
    private Data data;

    /**
     * The empty-string fallback applies only when data is missing. A data object without the key
     * still yields null.
     */
    public String getSuccessMessage(){
        return data == null ?  "" : data.message;
    }

    public String getUpdateToken(){
        return data == null ? "" : data.updateToken;
    }
}
