/*
 * Presenter for the warehouse tabs screen; adds nothing beyond ActivityPresenter and the contract.
 */
package com.norvotra.thodienapp.screen.warehouse;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenter;

public class MyWarehousePresenter extends ActivityPresenter<MyWarehouseContact.ViewOps> implements MyWarehouseContact.PresenterViewOps {
}
