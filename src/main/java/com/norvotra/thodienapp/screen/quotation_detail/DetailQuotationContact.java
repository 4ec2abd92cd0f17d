/*
 * Contract between the detail screen and its presenter: the view asks for one quotation by id and
 * receives loading, done, failure and result callbacks.
 */
package com.norvotra.thodienapp.screen.quotation_detail;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;
import com.norvotra.thodienapp.common.service.response.QuotationResponse;

public interface DetailQuotationContact {

    interface PresenterViewOps extends ActivityPresenterViewOps {
        void getDetailReport(String id);
    }

    interface ViewOps extends ActivityViewOps {

        @Override
        void onLoading();

        @Override
        void onLoadDone();

        void onFailed(String message);

        void onUpdateQuotations(QuotationResponse response);

    }
}
