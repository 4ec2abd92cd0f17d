/*
 * Parses a reply with a list of genres under data.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.Genre;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GenreResponse extends BaseResponse {

    private class Data{
        @SerializedName("genres")
        ArrayList<Genre> genres;
    }

    @SerializedName("data")
    private Data data;

    /**
     * Returns null when data is absent, and also when data lacks the genres key.
     */
    public ArrayList<Genre> getListGenre(){
        return data != null ? data.genres : null;
    }
}
