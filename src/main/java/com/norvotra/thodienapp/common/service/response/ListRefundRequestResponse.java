/*
 * Parses a reply that lists refund requests under data.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.RefundRequest;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListRefundRequestResponse extends BaseResponse{
    protected class Data{
        @SerializedName("refund_requests")
        List<RefundRequest> refundRequests;
    }

    @SerializedName("data")
    private Data data;

    /**
     * Returns null when data or the refund_requests key is missing, so callers must handle the
     * null themselves.
     */
    public List<RefundRequest> getListRequests(){
        return data == null ? null : data.refundRequests;
    }
}
