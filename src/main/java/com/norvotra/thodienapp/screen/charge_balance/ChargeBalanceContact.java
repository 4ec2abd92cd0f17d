/*
 * Pairs the charge-balance screen with its presenter: the view asks for a charge of an amount, and
 * the presenter returns the payment URL to open.
 */
package com.norvotra.thodienapp.screen.charge_balance;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;

public interface ChargeBalanceContact {

    interface ViewOps extends ActivityViewOps {
        void onRequestChargeSuccess(String paymentUrl);
    }

    interface PresenterViewOps extends ActivityPresenterViewOps {
        void requestChargeBalance(long amount);
    }
}
