/*
 * Empty view and presenter contracts for the warehouse screen; they only tie the activity and
 * presenter generics together.
 */
package com.norvotra.thodienapp.screen.warehouse;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;

public interface MyWarehouseContact {

    interface ViewOps extends ActivityViewOps {

    }

    interface PresenterViewOps extends ActivityPresenterViewOps {

    }
}
