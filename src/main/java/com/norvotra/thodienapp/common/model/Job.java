package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * A trade an engineer registers with; max_level below 1 means the trade has no levels.
 */
public class Job {
    @SerializedName("id")
    int id;

    @SerializedName("title")
    String title;

    @SerializedName("max_level")
    int max_level;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getMaxLevel() {
        return max_level;
    }
}
