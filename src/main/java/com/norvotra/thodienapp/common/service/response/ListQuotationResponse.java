/*
 * Parses a reply whose data carries a list of quotations under the quotations key.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.Quotation;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListQuotationResponse extends BaseResponse {
    private class Data{

        @SerializedName("quotations")
        ArrayList<Quotation> listQuotation;
    }

    @SerializedName("data")
    Data data;

    /**
     * Returns null when either data or the list is absent, so callers must check before use.
     */
    public ArrayList<Quotation> getListQuotation(){
        return data != null ? data.listQuotation : null;
    }
}
