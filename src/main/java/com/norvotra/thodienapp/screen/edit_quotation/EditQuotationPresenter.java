/*
 * Presenter for the quotation editing activity; it adds no behavior, and onCreate only defers to
 * the base presenter.
 */
package com.norvotra.thodienapp.screen.edit_quotation;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;

public class EditQuotationPresenter extends ActivityPresenter<EditQuotationContact.ViewOps>
        implements EditQuotationContact.PresenterViewOps {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
