/*
 * Gson model of an image with an id and three URL variants: relative, small and medium.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

public class Image {
    @SerializedName("id")
    int id;
    @SerializedName("relative_url")
    String relative_url;
    @SerializedName("small_url")
    String small_url;
    @SerializedName("medium_url")
    String medium_url;

    public int getId() {
        return id;
    }

    public String getRelative_url() {
        return relative_url;
    }

    public String getSmall_url() {
        return small_url;
    }

    public String getMedium_url() {
        return medium_url;
    }

    public Image() {
    }

    /**
     * Builds an image from one URL by using it for all three variants, so each size getter returns
     * that URL.
     */
    public Image(String url) {
        this.relative_url = url;
        this.small_url = url;
        this.medium_url = url;
    }
}
