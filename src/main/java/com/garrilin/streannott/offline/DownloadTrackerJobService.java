/*
 * Hourly JobScheduler job that deletes expired offline downloads. Each run takes the expiry days
 * from the stored reseller, walks a copy of the download tracker's downloads, and for each expired
 * one removes the media through the download manager and then its row in the app's download table.
 * The work runs in onStartJob itself, so the job is done when it returns.
 */
package com.garrilin.streannott.offline;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.google.android.exoplayer2.offline.Download;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Periodic job that removes downloads whose offline time is over: the download's last update
 * plus the reseller's offline expiration days (3 days without a reseller), as the downloads list
 * shows it.
 */
public class DownloadTrackerJobService extends JobService {

    private static final int JOB_ID = 5436;

    public static void schedule(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Scheduling again under the same JOB_ID replaces the existing job, so calling this on
        // each start keeps a single periodic job.
        jobScheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, DownloadTrackerJobService.class))
                .setPeriodic(TimeUnit.HOURS.toMillis(1))
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        // Example: without a reseller, 3 days gives 259,200,000 ms, so a download last updated at
        // T expires once T + 259,200,000 is before now.
        long offlineMs = TimeUnit.DAYS.toMillis(reseller != null ? reseller.getOfflineContentExpirationDays() : 3);
        AppController app = AppController.getInstance();
        // Iterates a snapshot so the loop does not walk the live map while downloads are being
        // removed.
        for (Download download : new ArrayList<>(app.getDownloadTracker().getDownloads().values())) {
            if (download.updateTimeMs + offlineMs < System.currentTimeMillis()) {
                app.getDownloadManager().removeDownload(download.request.id);
                AppDatabaseProvider.provideDownloadDataSource().deleteDownload(download.request.id);
            }
        }
        // false tells the system the work is already finished and no callback will follow.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false: an interrupted run is not retried; the next hourly run checks again.
        return false;
    }
}
