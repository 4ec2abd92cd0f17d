/*
 * Holds a phone entry parsed from JSON as an id, a number and a country code. The number and code
 * are strings, so leading zeros and symbols are kept as sent.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

public class Phone {

    @SerializedName("id")
    private int id;

    @SerializedName("number")
    private String phoneNumber;

    @SerializedName("country_code")
    private String countryCode;

    public int getId() {
        return id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
