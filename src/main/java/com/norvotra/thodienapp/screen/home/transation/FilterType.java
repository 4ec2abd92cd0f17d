/*
 * Transaction filter choices, each pairing an id sent as the history request type with a label
 * string resource; ids 0 to 6 follow declaration order, so each id equals the constant's ordinal.
 */
package com.norvotra.thodienapp.screen.home.transation;

import com.norvotra.thodienapp.R;

public enum FilterType {
    ALL (0, R.string.trans_all),
    ISSUE (1, R.string.trans_issue),
    ORDER (2, R.string.trans_order),
    WITHDRAW (3, R.string.trans_withdraw),
    REFUND (4, R.string.trans_refund),
    RECLAIM (5, R.string.trans_reclaim),
    CHARGE (6, R.string.trans_charge);
    private int id;
    private int text;

    FilterType(int id, int text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getText() {
        return text;
    }
}
