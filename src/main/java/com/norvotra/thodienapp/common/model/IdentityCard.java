/*
 * Gson model of identity card details whose getters return "" in place of null, so the number,
 * issue date and issue place can be shown without null checks.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

public class IdentityCard {
    @SerializedName("number")
    private String number;

    @SerializedName("issued_at")
    private String date;

    @SerializedName("issued_location")
    private String location;

    public String getNumber() {
        return number != null ? number : "";
    }

    public String getDate() {
        return date != null ? date : "";
    }

    public String getLocation() {
        return location != null ? location : "";
    }
}
