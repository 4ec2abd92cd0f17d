/*
 * Contract between the request-list fragment and its presenter. The presenter registers or cancels
 * a work time for an issue given by ID, and the view gets success or failure callbacks.
 */
package com.norvotra.thodienapp.screen.home.req;

import com.norvotra.thodienapp.common.mvp.fragment.FragmentPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.fragment.FragmentViewOps;

import java.util.Date;

public interface ReqListContact {
    interface ViewOps extends FragmentViewOps {
        void registerSuccess();

        void cancelRegistSuccess();

        /**
         * The presenter passes an empty string when it has no message.
         */
        void onFailed(String mess);
    }

    interface PresenterViewOps extends FragmentPresenterViewOps {
        void registTimeToWork(String issueID, Date date);
        void canceRegistTime(String issueID);
    }
}
