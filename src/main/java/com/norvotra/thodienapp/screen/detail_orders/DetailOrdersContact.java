/*
 * Contract for the order-detail screen: the view asks the presenter to confirm receipt of an
 * issue's orders, and the presenter reports success back through the view callback.
 */
package com.norvotra.thodienapp.screen.detail_orders;

import com.norvotra.thodienapp.common.model.Order;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;

import java.util.ArrayList;

public interface DetailOrdersContact {
    interface ViewOps extends ActivityViewOps {
        void onConfirmReceiveOrderSuccess();
    }


    interface PresenterViewOps extends ActivityPresenterViewOps {
        void confirmReceiverOrder(int issueId, ArrayList<Order> listOrders);
    }
}
