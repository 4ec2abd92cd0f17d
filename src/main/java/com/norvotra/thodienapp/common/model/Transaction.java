/*
 * Holds one money transaction parsed from JSON: payment and creator codes, transaction type,
 * amount and fee as doubles, title, content and a nested TransactionType detail. The int constants
 * list the codes each field is compared with. The marker annotations tag which getter returns
 * which kind of code. getOperator_type and getOperatorColor turn the operator code into a sign
 * string and a color resource.
 */
package com.norvotra.thodienapp.common.model;

import com.norvotra.thodienapp.R;
import com.google.gson.annotations.SerializedName;

public class Transaction {

    /**
     * Creator codes, for use with getCreatorType.
     */
    public static final int SYSTEM = 1;
    public static final int PROVIDER = 2;
    public static final int USER = 3;
    public static final int ENGINEER = 4;

    /**
     * Payment codes, for use with getPaymentType.
     */
    public static final int CASH = 0;
    public static final int ONLINE = 1;

    /**
     * Transaction type codes, for use with getTransactionType. INTERNAL and ORDER share the value
     * 2.
     */
    public static final int WITHDRAW = 3;
    public static final int ISSUE = 1;
    public static final int ORDER = 2;
    public static final int REFUND = 4;
    public static final int RECLAIM = 5;
    public static final int CHARGE = 6;
    public static final int INTERNAL = 2;
    /**
     * Operator codes compared in getOperator_type and getOperatorColor.
     */
    public static final int OPERATOR_PLUS = 1;
    public static final int OPERATOR_MINUS = -1;

    /**
     * Marker annotations with no retention or target. They only label getters and do not restrict
     * values.
     */
    public @interface CREATOR {
    }

    public @interface PAYMENT {
    }

    public @interface TRANSACTION {
    }

    //{1: plus, -1:minus}
    public @interface OPERATOR {
    }

    @SerializedName("id")
    private int id;

    @SerializedName("payment_type")
    private int paymentType;

    @SerializedName("operator_type")
    private int operator_type;

    @SerializedName("trans_type")
    private int transactionType;

    @SerializedName("trans_type_id")
    private int transactionTypeId;

    @SerializedName("amount")
    private double amount;

    @SerializedName("fee")
    private double fee;

    @SerializedName("created_type")
    private int creatorType;

    @SerializedName("created_at")
    private long createdDate;

    @SerializedName("trans_title")
    private String trans_title;

    @SerializedName("content")
    private String content;

    /**
     * Nested object with amounts, timestamps and withdraw status for this transaction. It may be
     * null if the key is absent.
     */
    @SerializedName("trans_type_detail")
    private TransactionType transactionTypeDetail;

    public String getTrans_title() {
        return trans_title;
    }

    public int getId() {
        return id;
    }

    @TRANSACTION
    public int getTransactionType() {
        return transactionType;
    }

    public int getTransactionTypeId() {
        return transactionTypeId;
    }

    public TransactionType getTransactionTypeDetail() {
        return transactionTypeDetail;
    }

    public double getAmount() {
        return amount;
    }

    public double getFee() {
        return fee;
    }

    @PAYMENT
    public int getPaymentType() {
        return paymentType;
    }

    @CREATOR
    public int getCreatorType() {
        return creatorType;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    /**
     * Only -1 gives "-". Every other code, including 0 and 1, gives "+".
     */
    public String getOperator_type() {
        return operator_type == OPERATOR_MINUS ? "-" : "+";
    }

    /**
     * Returns a color resource id, not a color value: red_light for minus, and green for anything
     * else.
     */
    public int getOperatorColor() {
        return operator_type == OPERATOR_MINUS ? R.color.red_light : R.color.green;
    }
}
