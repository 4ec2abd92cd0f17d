/*
 * Parses a reply that carries one user under data. getUser returns null when data or the user key
 * is absent.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.User;
import com.google.gson.annotations.SerializedName;

public class UserResponse extends BaseResponse {
    private class Data{
        @SerializedName("user")
        User user;
    }

    @SerializedName("data")
    private Data data;

    public User getUser(){
        return data == null ? null : data.user;
    }
}
