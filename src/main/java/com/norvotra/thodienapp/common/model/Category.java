package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * The kind of repair a request is for, with its picture.
 */
public class Category {
    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    @SerializedName("category_image")
    Image category_image;

    public String getName() {
        return name;
    }

    public Image getCategory_image() {
        return category_image;
    }
}
