/*
 * Gson-mapped rating entry for one user id, with its result and total as floats.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

public class UserRate {
    @SerializedName("user_id")
    int userID;
    @SerializedName("rate_result")
    float rateResult;
    @SerializedName("total_rate")
    float totalRate;
}
