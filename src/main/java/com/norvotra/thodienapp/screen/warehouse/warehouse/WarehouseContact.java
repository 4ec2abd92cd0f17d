/*
 * Contract between the warehouse fragment and its presenter. The fragment asks for either its
 * product list or its list of refund requests. The presenter answers with the matching update
 * method, bracketed by onLoading and onLoadDone.
 */
package com.norvotra.thodienapp.screen.warehouse.warehouse;

import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.model.RefundRequest;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentViewOps;

import java.util.ArrayList;

public interface WarehouseContact {
    interface ViewOps extends FragmentViewOps {
        void updateWarehouse(ArrayList<Product> products);

        void updateListRequest(ArrayList<RefundRequest> refundRequests);

        void onLoading();

        void onLoadDone();
    }

    interface PresenterViewOps extends FragmentPresenterViewOps {
        void getWarehouse();

        void getListRequest();
    }
}
