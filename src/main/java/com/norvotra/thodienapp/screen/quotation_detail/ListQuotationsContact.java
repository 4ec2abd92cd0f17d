/*
 * Contract between the quotation list screen and its presenter: the view asks for the quotations
 * of an issue id and receives the list or a failure message.
 */
package com.norvotra.thodienapp.screen.quotation_detail;

import com.norvotra.thodienapp.common.model.Quotation;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;

import java.util.ArrayList;

public interface ListQuotationsContact {

    interface PresenterViewOps extends ActivityPresenterViewOps {
        void getListQuotations(String issueID);
    }

    interface ViewOps extends ActivityViewOps {

        void updateListQuotations(ArrayList<Quotation> quotations);

        void onFailed(String message);

        @Override
        void onLoading();
    }
}
