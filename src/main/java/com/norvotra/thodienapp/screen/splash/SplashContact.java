/*
 * Contract for the splash screen: the presenter's getConfig loads settings, then reports back
 * through onLoadConfigDone, or through onFailed with a message.
 */
package com.norvotra.thodienapp.screen.splash;

import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;

public interface SplashContact {
    interface ViewOps extends ActivityViewOps {
        void onLoadConfigDone();

        void onFailed(String msg);
    }

    interface PresenterViewOps extends ActivityPresenterViewOps {
        void getConfig();
    }
}
