/*
 * Parses a configuration reply whose data object carries lists of locations at four levels and a
 * list of jobs. Each getter returns the parsed list when both data and that list are present, and
 * a fresh empty list otherwise, so callers can iterate without null checks.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.Job;
import com.norvotra.thodienapp.common.model.Location;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConfigResponse extends BaseResponse{
    /**
     * Field names map to JSON keys through SerializedName, and a key absent from the reply leaves
     * its field null.
     */
    public class ResponseData {
        @SerializedName("provinces")
        List<Location> provinces;

        @SerializedName("districts")
        List<Location> districts;

        @SerializedName("wards")
        List<Location> wards;

        @SerializedName("towns")
        List<Location> towns;

        @SerializedName("jobs")
        List<Job> jobs;
    }

    @SerializedName("data")
    private ResponseData data;

    public List<Location> getProvinces() {
        // A missing key and a missing data object give the same result. The empty list is new on
        // each call, so changes made to it are not kept in the response.
        return (data != null && data.provinces != null) ? data.provinces : new ArrayList<Location>();
    }

    public List<Location> getDistricts() {
        return (data != null && data.districts != null) ? data.districts : new ArrayList<Location>();
    }

    public List<Location> getWards() {
        return (data != null && data.wards != null) ? data.wards : new ArrayList<Location>();
    }

    public List<Location> getTowns() {
        return (data != null && data.towns != null) ? data.towns : new ArrayList<Location>();
    }

    public List<Job> getJobs() {
        return (data != null && data.jobs != null) ? data.jobs : new ArrayList<Job>();
    }
}
