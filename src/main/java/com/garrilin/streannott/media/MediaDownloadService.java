/*
 * Runs the app's shared ExoPlayer DownloadManager as a foreground DownloadService. The progress
 * notification lists the titles currently downloading, and a separate notification is posted when
 * a download completes or fails. Each time the service is created, it schedules two JobScheduler
 * jobs for NetworkTypeService. Failed downloads have their database record deleted and then go
 * through MediaDownload.removeDownload. Downloads in the removing state have their record deleted
 * whenever the progress notification is rebuilt.
 */
package com.garrilin.streannott.media;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;
import com.garrilin.streannott.R;
import com.garrilin.streannott.activity.DownloadsActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.content.VideoOnDemand;
import com.garrilin.streannott.network.NetworkTypeService;
import com.garrilin.streannott.offline.util.DownloadedMediaUtil;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;

import java.util.List;

public class MediaDownloadService extends DownloadService {

    /**
     * Used for the PlatformScheduler and as part of the second job's id.
     */
    private static final int JOB_ID = 1;
    private static final int FOREGROUND_NOTIFICATION_ID = 34346454;
    private static final String CHANNEL_ID = "download_channel";
    private DownloadNotificationHelper notificationHelper;
    /**
     * Counter for completion and failure notifications. It starts above the foreground id so that
     * these notifications never replace the progress notification.
     */
    private static int nextNotificationId = FOREGROUND_NOTIFICATION_ID + 1;

    public MediaDownloadService() {
        super(
                FOREGROUND_NOTIFICATION_ID,
                DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
                CHANNEL_ID,
                R.string.exo_download_notification_channel_name,
                /* channelDescriptionResourceId= */ 0);
        // Reset for each new service instance, so ids from an earlier instance are reused and can
        // replace its older notifications.
        nextNotificationId = FOREGROUND_NOTIFICATION_ID + 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationHelper = new DownloadNotificationHelper(this, CHANNEL_ID);

        // Runs on every creation; scheduling an id that is already pending replaces that job.
        scheduleJob(this);
    }

    public void scheduleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        ComponentName jobService = new ComponentName(context, NetworkTypeService.class);

        // The first job has no network requirement and runs after 5 to 10 seconds. The second
        // below needs any network and runs after 0.5 to 1 second.
        JobInfo info1 = new JobInfo.Builder(5434, jobService)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                .setOverrideDeadline(10000L)
                .setMinimumLatency(5000L)
                .build();


        JobInfo info = new JobInfo.Builder(JOB_ID + 5434, jobService)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setOverrideDeadline(1000)
                .setMinimumLatency(500)
                .build();


        jobScheduler.schedule(info1);
        jobScheduler.schedule(info);
    }

    /**
     * Cancels the same two job ids that scheduleJob uses.
     */
    public void unscheduleJob(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(5434);
        jobScheduler.cancel(JOB_ID + 5434);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        AppController application = (AppController) getApplication();
        return application.getDownloadManager();
    }

    @Override
    protected PlatformScheduler getScheduler() {
        // PlatformScheduler needs API 21 or later; on older devices no scheduler is returned.
        return Util.SDK_INT >= 21 ? new PlatformScheduler(this, JOB_ID) : null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads) {
        StringBuilder titles = new StringBuilder();

        // Titles of downloading items are joined with ", ", for example "A, B". Other states add
        // nothing.
        for (Download download : downloads) {
            if (download.state == Download.STATE_DOWNLOADING) {
                if (titles.length() == 0)
                    titles.append(DownloadedMediaUtil.getVideoOnDemandFromDownload(download).getVideoOnDemandInfo().getTitle());
                else {
                    titles.append(", ").append(DownloadedMediaUtil.getVideoOnDemandFromDownload(download).getVideoOnDemandInfo().getTitle());
                }
            }

            // This runs on every notification refresh while the download stays in the removing
            // state.
            if (download.state == Download.STATE_REMOVING) {
                AppDatabaseProvider.provideDownloadDataSource().deleteDownload(download.request.id);
            }
        }

        return notificationHelper.buildProgressNotification(
                this,
                R.drawable.ic_download,
                getPendingIntent(),
                titles.toString(),
                downloads);
    }

    /**
     * The fixed request code with FLAG_UPDATE_CURRENT makes every notification share one
     * PendingIntent that opens DownloadsActivity.
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(getApplicationContext(), DownloadsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int requestCode = 1;
        return PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void onDownloadChanged(Download download) {
        Notification notification;
        // The item is restored from the download before branching, because both notifications need
        // its title.
        VideoOnDemand vod = DownloadedMediaUtil.getVideoOnDemandFromDownload(download);
        if (download.state == Download.STATE_COMPLETED) {
            notification =
                    notificationHelper.buildDownloadCompletedNotification(
                            this,
                            R.drawable.ic_download_done,
                            getPendingIntent(),
                            vod.getVideoOnDemandInfo().getTitle());

            DownloadedMediaUtil.updateDownload(download);
        } else if (download.state == Download.STATE_FAILED) {
            AppDatabaseProvider.provideDownloadDataSource().deleteDownload(download.request.id);
            notification =
                    notificationHelper.buildDownloadFailedNotification(
                            this,
                            R.drawable.ic_error_white_24dp,
                            getPendingIntent(),
                            vod.getVideoOnDemandInfo().getTitle());

            // After the record is deleted, the failed request is also handed to the removal path
            // in MediaDownload.
            MediaDownload.removeDownload(download.request.id);
        } else {
            // Other state changes post no notification.
            return;
        }

        // The post-increment gives each completion or failure notification its own id, so earlier
        // ones stay visible.
        NotificationUtil.setNotification(this, nextNotificationId++, notification);
    }

}
