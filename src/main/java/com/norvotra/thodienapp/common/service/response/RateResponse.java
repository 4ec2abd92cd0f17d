/*
 * Parses a rating reply whose data carries a message and a user rate.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.UserRate;
import com.google.gson.annotations.SerializedName;

public class RateResponse extends BaseResponse {
    private class Data{
        @SerializedName("message")
        String message;

        @SerializedName("user_rate")
        UserRate userRate;
    }

    @SerializedName("data")
    Data data;

    /**
     * Returns null when data or the user_rate key is absent.
     */
    public UserRate getUserRate(){
        return data != null ? data.userRate : null;
    }
}
