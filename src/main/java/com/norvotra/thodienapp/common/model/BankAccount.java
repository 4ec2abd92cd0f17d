/*
 * Gson fills the four account fields from the JSON keys named in their annotations, and only the
 * getters expose them once parsed.
 */
package com.norvotra.thodienapp.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * The bank account an engineer's withdrawals are paid into.
 */
public class BankAccount {
    @SerializedName("name")
    String name;

    @SerializedName("number")
    String number;

    @SerializedName("bank_name")
    String bankName;

    @SerializedName("branch_name")
    String branchName;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranchName() {
        return branchName;
    }
}
