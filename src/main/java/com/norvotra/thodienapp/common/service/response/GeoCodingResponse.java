/*
 * Parses a geocoding reply with a status string and a results array, and reads only the first
 * result. It does not extend BaseResponse, so success is judged by status alone. Each getter
 * guards against a null or empty results array.
 */
package com.norvotra.thodienapp.common.service.response;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GeoCodingResponse{

    private class Result{
        @SerializedName("formatted_address")
        String formatted_address;

        @SerializedName("place_id")
        String place_id;

        @SerializedName("geometry")
        Geometry geometry;
    }

    private class Geometry{

        private class Location{
            @SerializedName("lat")
            double lat;

            @SerializedName("lng")
            double lng;

            public LatLng getLatLng() {
                return new LatLng(lat, lng);
            }
        }

        @SerializedName("location")
        Location location;
    }

    @SerializedName("status")
    String status;

    @SerializedName("results")
    ArrayList<Result> result;

    /**
     * Gives an empty string when there are no results, but can still return null if the first
     * result lacks this field.
     */
    public String getFormatted_address() {
        return (result != null && result.size() > 0) ? result.get(0).formatted_address : "";
    }

    public String getPlace_id() {
        return (result != null && result.size() > 0) ? result.get(0).place_id : "";
    }

    public LatLng getLatLng(){
        // Each link from results down to location is checked, so a partial geometry yields null
        // instead of throwing.
        if(result != null && result.size() > 0 && result.get(0).geometry != null && result.get(0).geometry.location != null){
            return result.get(0).geometry.location.getLatLng();
        }
        return null;
    }

    public boolean isSuccess(){
        // Only the exact string OK counts as success. The comparison is case-sensitive, and a
        // missing status is treated as failure.
        return status != null && status.equals("OK");
    }
}
