/*
 * Runnable that holds a service and a NotificationSettings instance and passes them to access$9200
 * when run, so the call can be queued for later.
 */
package com.google.android.gms.cast;

final class zzy implements Runnable {
    private final CastRemoteDisplayLocalService zzci;
    private final CastRemoteDisplayLocalService.NotificationSettings zzcl;

    zzy(CastRemoteDisplayLocalService service, CastRemoteDisplayLocalService.NotificationSettings notificationSettings) {
        this.zzci = service;
        this.zzcl = notificationSettings;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$9200(this.zzci, this.zzcl);
    }
}
