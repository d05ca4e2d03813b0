package com.google.android.gms.cast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.Display;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the Cast SDK's remote display service. No Cast device exists here, so no session
 * ever starts; it holds only the members that the helpers beside it (zzaa, zzv, zzx, zzy) use.
 */
public class CastRemoteDisplayLocalService extends Service {

    private static final String TAG = "CastRemoteDisplay";

    /** The app's callbacks, held weakly. */
    WeakReference<Callbacks> zzbs = new WeakReference<>(null);
    /** Whether the service was started (not only created). */
    boolean zzcd;

    private Display mDisplay;
    private NotificationSettings mNotificationSettings;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Logs a message. */
    static void access$6300(CastRemoteDisplayLocalService service, String message) {
        Log.d(TAG, message);
    }

    /** Logs an error. */
    static void access$8700(CastRemoteDisplayLocalService service, String message) {
        Log.e(TAG, message);
    }

    /** Ends the remote display session, and the service too when asked. */
    static void access$9100(CastRemoteDisplayLocalService service, boolean stopService) {
        service.mDisplay = null;
        if (stopService) {
            service.stopSelf();
        }
    }

    /** Keeps the settings of the session's notification. */
    static void access$9200(CastRemoteDisplayLocalService service, NotificationSettings settings) {
        service.mNotificationSettings = settings;
    }

    /** Sets the display the session shows on. */
    static void access$10200(CastRemoteDisplayLocalService service, Display display) {
        service.mDisplay = display;
    }

    public interface Callbacks {
        void onRemoteDisplaySessionError(Status errorReason);
    }

    /** What the session's notification shows. */
    public static class NotificationSettings {
    }
}
