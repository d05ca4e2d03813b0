/*
 * Runnable that captures a service and a boolean at construction and passes both to access$9100
 * when run, so the call can be deferred.
 */
package com.google.android.gms.cast;

final class zzx implements Runnable {
    private final CastRemoteDisplayLocalService zzci;
    private final boolean zzco;

    zzx(CastRemoteDisplayLocalService service, boolean z) {
        this.zzci = service;
        this.zzco = z;
    }

    @Override
    public final void run() {
        CastRemoteDisplayLocalService.access$9100(this.zzci, this.zzco);
    }
}
