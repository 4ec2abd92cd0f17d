/*
 * Contract between the product-picking screen and its presenter. The view asks for a keyword
 * search or for its own warehouse stock. The presenter answers with product lists, failure
 * messages and start and stop signals for the loading indicator.
 */
package com.norvotra.thodienapp.screen.create_quotation.take_product;

import com.norvotra.thodienapp.common.model.Product;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentViewOps;

import java.util.ArrayList;

public interface TakeProductContact {

    interface PresenterViewOps extends FragmentPresenterViewOps{
        void onSearchProduct(String keyWord);

        void getMyWarehouse();
    }

    interface ViewOps extends FragmentViewOps{
        void onUpdateListProduct(ArrayList<Product> products);

        void updateWarehouse(ArrayList<Product> products);

        void onFailed(String message);

        void onLoading();

        void onLoadDone();

    }
}
