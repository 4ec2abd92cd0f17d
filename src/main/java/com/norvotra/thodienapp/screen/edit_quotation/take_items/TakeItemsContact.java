/*
 * Ties the item-picking fragment to its presenter, and neither side adds any methods to the base
 * fragment contracts.
 */
package com.norvotra.thodienapp.screen.edit_quotation.take_items;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentViewOps;

public interface TakeItemsContact {
    interface ViewOps extends FragmentViewOps{

    }

    interface PresenterViewOps extends FragmentPresenterViewOps{
        
    }
}
