/*
 * Declares the two-way contract for a quotation-editing screen. The presenter side takes a create
 * request, built from chosen products, troubles, a second product list and a note, and loads an
 * existing quotation by id. The view side receives the resulting orders, a failure message or the
 * loaded quotation.
 */
package com.norvotra.thodienapp.screen.edit_quotation.create_quotation;

import com.norvotra.thodienapp.common.model.Order;
import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.model.Quotation;
import com.norvotra.thodienapp.common.model.Trouble;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentViewOps;

import java.util.ArrayList;

public interface CreateQuotationContact {
    interface ViewOps extends FragmentViewOps {
        void onCreateSuccess(ArrayList<Order> orders);

        void onCreateFailed(String mess);

        void onGetQuotationDetail(Quotation quotation);
    }

    interface PresenterViewOps extends FragmentPresenterViewOps {
        void onCreateQuotation(String issueId, ArrayList<Product> products, ArrayList<Trouble> troubles,
                               ArrayList<Product> warehou, String note);

        void getQuotationDetail(int id);
    }
}
