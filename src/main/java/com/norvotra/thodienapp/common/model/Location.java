/*
 * Gson fills both fields from the "id" and "name" keys; the class only exposes them for reading.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * A province, district or ward.
 */
public class Location {
    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
