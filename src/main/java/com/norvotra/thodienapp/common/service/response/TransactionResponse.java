/*
 * Parses a transaction reply whose data holds an account balance, a list of history entries and a
 * success message.
 */
package com.norvotra.thodienapp.common.service.response;

import com.norvotra.thodienapp.common.model.Transaction;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TransactionResponse extends BaseResponse{
    public class ResponseData {
        @SerializedName("balance")
        private double balance;

        @SerializedName("histories")
        private List<Transaction> mTransactions;

        @SerializedName("message")
        private String successMessage;
    }

    @SerializedName("data")
    ResponseData data;

    public List<Transaction> getTransactions() {
        // Returns a new empty list when data or histories is missing.
        return data != null && data.mTransactions != null ? data.mTransactions : new ArrayList<Transaction>();
    }

    /**
     * A balance of 0 covers both a real zero and a missing data object.
     */
    public double getBalance() {
        return data != null ? data.balance : 0;
    }

    /**
     * Returns an empty string only when data is absent. A missing message key still yields null.
     */
    public String getSuccessMessage() { return data != null ? data.successMessage : ""; }
}
