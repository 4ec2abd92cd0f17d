/*
 * Parses a reply that gives a payment URL under data.
 */
package com.norvotra.thodienapp.common.service.response;

import com.google.gson.annotations.SerializedName;

public class RequestPaymentResponse extends BaseResponse {
    private class Data {
        @SerializedName("payment_url")
        String paymentUrl;
    }

    @SerializedName("data")
    private Data data;

    /**
     * Returns an empty string only when data is missing. A data object without the key still
     * yields null.
     */
    public String getPaymentUrl() {
        return data == null ? "" : data.paymentUrl;
    }
}
