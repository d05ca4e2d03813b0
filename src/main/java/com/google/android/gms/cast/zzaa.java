/*
 * Completion handler for the task that stops the remote display. It logs the outcome through
 * access$6300 and reports a failed task to the callbacks in zzbs as a Status(2202) error. In both
 * cases it then calls access$10200 with null.
 */
package com.google.android.gms.cast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private final CastRemoteDisplayLocalService zzci;

    zzaa(CastRemoteDisplayLocalService service) {
        this.zzci = service;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (!task.isSuccessful()) {
            CastRemoteDisplayLocalService.access$6300(this.zzci, "Unable to stop the remote display, result unsuccessful");
            // zzbs may hold no callbacks, so the error is reported only when get() returns one.
            if (this.zzci.zzbs.get() != null) {
                ((CastRemoteDisplayLocalService.Callbacks) this.zzci.zzbs.get()).onRemoteDisplaySessionError(new Status(2202));
            }
        } else {
            CastRemoteDisplayLocalService.access$6300(this.zzci, "remote display stopped");
        }
        CastRemoteDisplayLocalService.access$10200(this.zzci, null);
    }
}
