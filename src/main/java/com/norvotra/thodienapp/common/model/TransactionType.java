/*
 * Holds the detail of a transaction, mainly for withdrawals: amount, fee, three timestamps and a
 * status code. The timestamp getters scale stored seconds to milliseconds. getWithdrawStatus maps
 * the status to an enum that carries a label and a color resource.
 */
package com.norvotra.thodienapp.common.model;

import com.norvotra.thodienapp.R;
import com.google.gson.annotations.SerializedName;

public class TransactionType {

    @SerializedName("id")
    private int id;

    /**
     * amount and fee are longs here, while Transaction holds its own amount and fee as doubles.
     */
    @SerializedName("amount")
    private long amount;

    @SerializedName("fee")
    private long fee;

    @SerializedName("requested_at")
    private long requestedAt;

    @SerializedName("transferred_at")
    private long transferredAt;

    @SerializedName("completed_at")
    private long completedAt;

    @SerializedName("status")
    private int status;


    public int getId() {
        return id;
    }

    public long getAmount() {
        return amount;
    }

    public long getFee() {
        return fee;
    }

    /**
     * Each timestamp getter treats the stored value as seconds and multiplies by 1000. For
     * example, 1500 becomes 1,500,000 ms. A missing value of 0 stays 0.
     */
    public long getRequestedAt() {
        return requestedAt * 1000;
    }

    public long getTransferredAt() {
        return transferredAt * 1000;
    }

    public long getCompletedAt() {
        return completedAt * 1000;
    }

    /**
     * Maps -1 to 5 onto the matching states. Any other code, for example 9, falls back to NEW.
     */
    public WithdrawStatus getWithdrawStatus() {
        WithdrawStatus withdrawStatus;
        switch (status) {
            case -1:
                withdrawStatus = WithdrawStatus.DELETED;
                break;
            case 0:
                withdrawStatus = WithdrawStatus.NEW;
                break;
            case 1:
                withdrawStatus = WithdrawStatus.PENDING;
                break;
            case 2:
                withdrawStatus = WithdrawStatus.SENDING;
                break;
            case 3:
                withdrawStatus = WithdrawStatus.DONE;
                break;
            case 4:
                withdrawStatus = WithdrawStatus.DENIED;
                break;
            case 5:
                withdrawStatus = WithdrawStatus.CANCELED;
                break;
            default:
                withdrawStatus = WithdrawStatus.NEW;

        }
        return withdrawStatus;
    }

    /**
     * Each state pairs a label resource with a color resource. DONE is green; DELETED and DENIED
     * are red; NEW, PENDING and SENDING are blue; CANCELED is gray.
     */
    public enum WithdrawStatus {
        DELETED(R.string.withdraw_deleted, R.color.red),
        NEW(R.string.withdraw_new, R.color.blue),
        PENDING(R.string.withdraw_pending, R.color.blue),
        SENDING(R.string.withdraw_sending, R.color.blue),
        DONE(R.string.withdraw_done, R.color.green),
        DENIED(R.string.withdraw_denied, R.color.red),
        CANCELED(R.string.withdraw_canceled, R.color.gray);

        private int text;
        private int color;

        WithdrawStatus(int text, int color) {
            this.text = text;
            this.color = color;
        }

        public int getText() {
            return text;
        }

        public int getColor() {
            return color;
        }
    }
}
