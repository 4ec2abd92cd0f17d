/*
 * Defines the home screen's contract: the presenter updates online status and loads notifications,
 * and the view answers by toggling status, setting badges or opening the list.
 */
package com.norvotra.thodienapp.screen.home;

import com.norvotra.thodienapp.common.model.Notification;
import com.norvotra.thodienapp.common.mvp.activity.ActivityPresenterViewOps;
import com.norvotra.thodienapp.common.mvp.activity.ActivityViewOps;

import java.util.List;

public interface HomeContact {
    interface ViewOps extends ActivityViewOps {
        void onUpdateStatusSuccess();

        void openNotification();

        void setupBadge(int unread);
    }

    interface PresenterViewOps extends ActivityPresenterViewOps {
        /**
         * HomeActivity sends 1 to go online and 0 to go offline.
         */
        void updateStatus(int status);

        void getNotifications();

        List<Notification> getListNotifications();

    }
}
