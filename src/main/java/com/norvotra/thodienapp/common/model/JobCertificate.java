/*
 * Gson model of a job certificate with a number, level, issue date, issue place and job name; each
 * String getter returns "" instead of null, while level is a plain int that stays 0 when the JSON
 * omits it.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

public class JobCertificate {
    @SerializedName("number")
    private String number;

    @SerializedName("level")
    private int level;

    @SerializedName("issued_at")
    private String date;

    @SerializedName("issued_location")
    private String location;

    @SerializedName("job_name")
    private String name;

    public String getNumber() {
        return number == null ? "" : number;
    }

    public int getLevel() {
        return level;
    }

    public String getDate() {
        return date == null ? "" : date;
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    public String getName() {
        return name == null ? "" : name;
    }
}
