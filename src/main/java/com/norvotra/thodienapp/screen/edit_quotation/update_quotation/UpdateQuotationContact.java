/*
 * Declares the contract between the edit-quotation view and its presenter. The presenter either
 * loads a report by quotation id or submits edits, and answers through the view's response,
 * success and failure callbacks.
 */
package com.norvotra.thodienapp.screen.edit_quotation.update_quotation;

import com.norvotra.thodienapp.common.model.Item;
import com.norvotra.thodienapp.common.model.Quotation;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentViewOps;
import com.norvotra.thodienapp.common.service.response.QuotationResponse;

import java.util.ArrayList;

public interface UpdateQuotationContact {
    interface ViewOps extends FragmentViewOps {
        void updateQuoteResponse(QuotationResponse response);

        void onUpadteSuccess();

        void onFailed(String message);
    }

    interface PresenterViewOps extends FragmentPresenterViewOps {
        /**
         * The fragment calls this only for a positive issue id, passed as a string. It sends the
         * adapter's price quotations, its added items and the current note text.
         */
        void onUpdateQuotation(String idIssue, ArrayList<Quotation> quotation, Item takeItem, String note);

        void getDetailReport(int quotationId);
    }
}
