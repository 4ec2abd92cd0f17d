/*
 * Empty presenter that only links the item-picking fragment to the base fragment presenter.
 */
package com.norvotra.thodienapp.screen.edit_quotation.take_items;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenter;

public class TakeItemsPresenter extends FragmentPresenter<TakeItemsContact.ViewOps> implements TakeItemsContact.PresenterViewOps{
}
