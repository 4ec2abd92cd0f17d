/*
 * Parses a login-style reply that carries an engineer and an access token inside data.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.Engineer;
import com.norvotra.thodienapp.common.util.StringUtil;
import com.google.gson.annotations.SerializedName;

public class EngineerResponse extends BaseResponse {
    public class ResponseData {
        @SerializedName("engineer")
        Engineer user;

        @SerializedName("access_token")
        String accessToken;
    }

    @SerializedName("data")
    ResponseData data;

    public Engineer getUser(){
        return data != null ? data.user : null;
    }

    /**
     * Returns an empty string rather than null when data or the token is missing or empty, as
     * judged by StringUtil.isEmpty.
     */
    public String getAccessToken() { return (data != null && !StringUtil.isEmpty(data.accessToken)) ? data.accessToken : ""; }

    /**
     * With no data or no engineer this reports true, treating the account as needing a password
     * change.
     */
    public boolean isFirstLogin(){
        return (data != null && data.user != null) ? data.user.isRequireChangePassword() : true;
    }
}
