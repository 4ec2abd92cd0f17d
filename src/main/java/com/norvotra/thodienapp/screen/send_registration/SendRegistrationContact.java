/*
 * Declares the presenter and view contracts for the registration screen. Neither adds operations
 * beyond the base activity contracts.
 */
package com.norvotra.thodienapp.screen.send_registration;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;

public interface SendRegistrationContact {
    interface PresenterViewOps extends ActivityPresenterViewOps {
    }

    interface ViewOps extends ActivityViewOps {
    }
}
