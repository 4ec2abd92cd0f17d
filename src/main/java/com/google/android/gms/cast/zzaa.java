/*
 * Listens for a Void task to finish for a CastRemoteDisplayLocalService: it passes zzdo one of two
 * messages, chosen by whether the task succeeded, and then calls access$8700 with the service and
 * null on either outcome.
 */
package com.google.android.gms.cast;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService zzemy;

    zzaa(CastRemoteDisplayLocalService service) {
        this.zzemy = service;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            this.zzemy.zzdo("remote display stopped");
        } else {
            this.zzemy.zzdo("Unable to stop the remote display, result unsuccessful");
        }
        CastRemoteDisplayLocalService.access$8700(this.zzemy, null);
    }
}
