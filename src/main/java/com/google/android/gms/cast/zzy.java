/*
 * Holds a CastRemoteDisplayLocalService and a NotificationSettings from construction and, when
 * run, passes both unchanged to access$7800, so that call can be deferred by handing this Runnable
 * elsewhere.
 */
package com.google.android.gms.cast;

final class zzy implements Runnable {
    private CastRemoteDisplayLocalService zzemy;
    private CastRemoteDisplayLocalService.NotificationSettings zzenb;

    zzy(CastRemoteDisplayLocalService castRemoteDisplayLocalService, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.zzemy = castRemoteDisplayLocalService;
        this.zzenb = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$7800(this.zzemy, this.zzenb);
    }
}
