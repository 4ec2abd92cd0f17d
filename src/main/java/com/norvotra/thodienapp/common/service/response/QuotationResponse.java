/*
 * Parses a quotation reply whose data holds one main quotation, a list of extra quotations,
 * default required prices and several monetary totals. Object and list getters return null when
 * data is missing, while every total getter returns 0, so a missing data object reads as zero
 * amounts. The totals are taken as long values exactly as the server sends them, and nothing here
 * adds them up or checks that they agree with each other.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.DefaultPrice;
import com.norvotra.thodienapp.common.model.Quotation;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuotationResponse extends BaseResponse{
    private class Data{
        @SerializedName("price_quotation")
        Quotation price_quotations;

        @SerializedName("more_quotations")
        ArrayList<Quotation> more_quotations;

        @SerializedName("default_required_prices")
        ArrayList<DefaultPrice> defaultPrices;

        /**
         * Primitive totals default to 0 when their key is absent, so a real 0 cannot be told apart
         * from a missing amount.
         */
        @SerializedName("total_price")
        long total_price;

        @SerializedName("total_more_quotation")
        long total_more_quotation;

        @SerializedName("total_operation_price")
        long total_operation_price;

        @SerializedName("total_supplies_price")
        long total_supplies_price;

        @SerializedName("total_origin_price")
        long total_origin_price;

        @SerializedName("total_paid")
        long total_paid;

        @SerializedName("prepay_amount")
        long prepay_amount;

        @SerializedName("total_quotation_price")
        long total_quotation_price;
    }

    @SerializedName("data")
    Data data;

    public Quotation getPrice_quotations(){
        return data != null ? data.price_quotations : null;
    }

    public ArrayList<Quotation> getMore_quotations(){
        return data != null ? data.more_quotations : null;
    }

    public long getTotal_more_quotation(){
        return data != null ? data.total_more_quotation : 0;
    }

    public long getTotal_operation_price(){
        return data != null ? data.total_operation_price : 0;
    }

    public long getTotal_supplies_price(){
        return data != null ? data.total_supplies_price : 0;
    }

    public long getTotal_origin_price(){
        return data != null ? data.total_origin_price : 0;
    }

    public long getTotal_price(){
        return data != null ? data.total_price : 0;
    }

    public long getTotalPaid(){
        return data != null ? data.total_paid : 0;
    }

    public long getPrepayAmount(){
        return data != null ? data.prepay_amount : 0;
    }

    /**
     * Checks both data and the main quotation before reading its note. The empty string stands for
     * either one being absent.
     */
    public String getNote(){
        return (data != null && data.price_quotations != null) ? data.price_quotations.getNote() : "";
    }

    public long getTotalQuotationPrice(){
        return data != null ? data.total_quotation_price : 0;
    }

    /**
     * Returns null rather than an empty list when data is absent.
     */
    public ArrayList<DefaultPrice> getDefaultPrices(){
        return data == null ? null : data.defaultPrices;
    }
}
