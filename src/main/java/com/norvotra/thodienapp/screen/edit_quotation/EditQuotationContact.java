/*
 * Pairs empty view and presenter interfaces for the quotation editing screen; they add nothing to
 * the base activity contracts.
 */
package com.norvotra.thodienapp.screen.edit_quotation;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;

public interface EditQuotationContact {
    interface ViewOps extends ActivityViewOps{

    }

    interface PresenterViewOps extends ActivityPresenterViewOps{

    }
}
