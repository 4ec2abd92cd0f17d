/*
 * Parses a reply whose data holds settings as a map from names to loosely typed values.
 */
package com.norvotra.thodienapp.common.service.response;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class SettingsResponse extends BaseResponse {
    private class Data {
        @SerializedName("settings")
        HashMap<String,Object> settings;
    }

    @SerializedName("data")
    private Data data;

    /**
     * Returns null when data or settings is absent. With Gson, numeric values in an Object-typed
     * map come back as Double.
     */
    public HashMap<String,Object> getSettingsData() {
        return data != null ? data.settings : null;
    }
}
