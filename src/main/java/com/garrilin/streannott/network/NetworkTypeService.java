/*
 * Keeps a notification asking for Wi-Fi in step with the network while downloads are unfinished.
 * onStartJob reads the active network, whether it is metered and every download's state, then
 * posts the notification when the network is metered or absent and some download is not completed,
 * and cancels it otherwise. createNotification is static so other code can post the same
 * notification; it and removeNotification share the id 456456556, which ties showing,
 * deduplicating and cancelling together.
 */
package com.garrilin.streannott.network;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadService;
import com.garrilin.streannott.R;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.media.MediaDownloadService;

import java.util.ArrayList;
import java.util.List;

public class NetworkTypeService extends JobService {

    private static final String TAG = NetworkTypeService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.d(TAG, "onStartJob: ");
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean isMetered = cm.isActiveNetworkMetered();
        boolean hasActiveDownload = false;
        List<Download> downloads = new ArrayList<>(AppController.getInstance().getDownloadTracker().getDownloads().values());

        for (Download download : downloads) {
            if (download.state != Download.STATE_COMPLETED) {
                hasActiveDownload = true;
                break;
            }
        }

        boolean isConnected;
        // No active network gives null info and counts as disconnected.
        isConnected = info != null && info.isConnectedOrConnecting();

        // For example, a queued download on metered cellular shows the notification; the same
        // download on unmetered Wi-Fi, or no unfinished download even while offline, cancels it.
        if ((isMetered || !isConnected) && hasActiveDownload) {
            createNotification(this);
        } else {
            removeNotification();
        }

        // Returning true tells JobScheduler the job is still running until jobFinished is called
        // or the system stops it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG, "onStopJob: ");
        removeNotification();
        // Returning false asks the system not to reschedule the stopped job.
        return false;
    }

    private void removeNotification() {
        ((NotificationManager) AppController.getInstance().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(456456556);
    }

    public static void createNotification(Context context) {

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Leaves early if the notification is already showing, so repeated network events do not
        // alert again; getActiveNotifications needs API 23, so older devices skip this check and
        // simply re-post under the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarNotification[] notifications = notificationManager.getActiveNotifications();

            for (StatusBarNotification not : notifications) {
                if (not.getId() == 456456556) {
                    return;
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only on API 26+
            NotificationChannel channel = new NotificationChannel("5d14d73d2cdc1ff923c63239NetworkType", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            // The channel id matches the one the builder below uses; creating a channel that
            // already exists does not reset its importance or sound.
            channel.setDescription(context.getString(R.string.app_name));
            channel.enableLights(true);
            channel.setLightColor(Color.YELLOW);
            channel.enableVibration(true);
            channel.setSound(soundUri, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent openWifiIntent = PendingIntent.getActivity(context, 0, intent, 0);

            Intent intentCancel = new Intent(context, MediaDownloadService.class);
            // The Cancel action removes every download through MediaDownloadService, completed
            // ones included.
            intentCancel.setAction(DownloadService.ACTION_REMOVE_ALL_DOWNLOADS);
            PendingIntent cancelDownloadsIntent = PendingIntent.getService(context, 0, intentCancel, 0);


            // setDefaults(0) turns off default sound, vibration and lights so the explicit sound
            // and yellow light apply where channels do not; any exception while building or
            // posting is swallowed, leaving no notification.
            notificationManager.notify(456456556, new NotificationCompat.Builder(context, "5d14d73d2cdc1ff923c63239NetworkType")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .addAction(0, context.getString(R.string.wifi), openWifiIntent)
                    .addAction(0, context.getString(R.string.cancel), cancelDownloadsIntent)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.enable_wifi_continue_download))
                    .setSound(soundUri)
                    .setLights(Color.YELLOW, 1000, 1000)
                    .setDefaults(0)
                    .setWhen(0)
                    .build());

        } catch (Exception ignored){}

    }



}
