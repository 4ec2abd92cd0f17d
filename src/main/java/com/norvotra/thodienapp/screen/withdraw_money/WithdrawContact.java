/*
 * Pairs the withdraw screen's contracts: the view asks the presenter to withdraw an amount given
 * as a long, and the presenter reports success back to the view with a message.
 */
package com.norvotra.thodienapp.screen.withdraw_money;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;

public interface WithdrawContact {
    interface ViewOps extends ActivityViewOps {
        void requestSuccess(String message);
    }

    interface PresenterViewOps extends ActivityPresenterViewOps {
        void requestWithdraw(long amount);
    }
}
