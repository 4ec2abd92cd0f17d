package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * A group of news articles.
 */
public class NewsCategory {
    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;
}
