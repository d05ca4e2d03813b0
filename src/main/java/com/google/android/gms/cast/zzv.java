/*
 * Runnable that logs whether the service's zzcd flag is set and calls stopSelf() on the service
 * while that flag is still false.
 */
package com.google.android.gms.cast;

final class zzv implements Runnable {
    private final CastRemoteDisplayLocalService zzci;

    zzv(CastRemoteDisplayLocalService service) {
        this.zzci = service;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$6300(this.zzci, new StringBuilder(59).append("onCreate after delay. The local service been started: ").append(this.zzci.zzcd).toString());
        // zzcd is read when the task runs, not when it was created, so any change made in between
        // is seen.
        if (!this.zzci.zzcd) {
            CastRemoteDisplayLocalService.access$8700(this.zzci, "The local service has not been been started, stopping it");
            this.zzci.stopSelf();
        }
    }
}
