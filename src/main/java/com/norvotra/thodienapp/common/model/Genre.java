/*
 * Gson model of a genre with an id, a name, an icon string and its Trouble entries; getTroubles
 * returns the deserialized list itself, which is null when the JSON omits it.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Genre {
    @SerializedName("genre_id")
    private int genreId;
    @SerializedName("genre_name")
    private String genreName;
    @SerializedName("genre_icon")
    private String genreIcon;
    @SerializedName("troubles")
    private List<Trouble> troubles;

    public int getGenreId() {
        return genreId;
    }

    public String getGenreName() {
        return genreName;
    }

    public String getGenreIcon() {
        return genreIcon;
    }

    public List<Trouble> getTroubles() {
        return troubles;
    }
}
