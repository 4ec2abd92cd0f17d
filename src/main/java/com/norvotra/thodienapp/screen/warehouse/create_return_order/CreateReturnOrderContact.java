/*
 * Contract between the return-order screen and its presenter: the presenter sends or cancels
 * refund requests, and the view is told of each success.
 */
package com.norvotra.thodienapp.screen.warehouse.create_return_order;

import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;

import java.util.ArrayList;

public interface CreateReturnOrderContact {

    interface ViewOps extends ActivityViewOps {
        void onCreateRequestSuccess();

        void cancelRequestSuccess();
    }

    interface PresenterViewOps extends ActivityPresenterViewOps {
        /**
         * Takes the distributor id and the products whose ids and quantities are sent.
         */
        void requestRefund(int distributor, ArrayList<Product> list);

        void cancelRequest(int requestId);
    }
}
