/*
 * Parses a reply whose data holds a list of distributors.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.Distributor;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindDistributorsResponse extends BaseResponse {
    private class Data {
        @SerializedName("distributors")
        List<Distributor> distributors;
    }

    @SerializedName("data")
    private Data data;

    /**
     * Unlike the config lists, this returns null rather than an empty list when data or the list
     * is missing.
     */
    public List<Distributor> getDistributors() {
        return data == null ? null : data.distributors;
    }
}
