/*
 * Checks that the download-tracker job keeps a finished download while the reseller's
 * offline-content days last, and removes it once they are set to zero. The download has to leave
 * both the download index and the app's download table. The reseller is read and written back
 * through shared preferences. The downloads screen stays open across the second run, so its list
 * has to drop the row without the screen closing.
 */
package com.garrilin.streannott.offline;

import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.RobolectricHost;
import com.garrilin.streannott.activity.DownloadsActivity;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.offline.util.DownloadedMediaUtil;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.google.android.exoplayer2.offline.Download;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class DownloadTrackerJobServiceTest extends AppTestBase {

    @Test
    public void removesDownloadsPastResellersOfflineDays() {
        signIn("anna@streannott.example", "anna-pass-1");
        RobolectricHost.connect(ConnectivityManager.TYPE_WIFI);
        tapDownload("vod-1");
        awaitDownload("vod-1", Download.STATE_COMPLETED);
        // Within the reseller's 30 offline days the download stays.
        RobolectricHost.runJobs(DownloadTrackerJobService.class);
        assertNotNull(DownloadedMediaUtil.getDownload("vod-1"));

        // Past them it goes, and leaves the open downloads list.
        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        // With zero days, the download that finished moments ago counts as expired at the next job
        // run.
        reseller.setOfflineContentExpirationDays(0);
        SharedPreferencesHelper.putFullReseller(reseller);
        // The screen is launched and its row awaited before the job runs, so the check covers a
        // row removed from a list already on display.
        DownloadsActivity downloads = launch(DownloadsActivity.class, new Intent());
        RecyclerView list = downloads.findViewById(R.id.vodsRv);
        waitUntil("row", () -> shows(list, "Open Skies"));
        RobolectricHost.runJobs(DownloadTrackerJobService.class);
        waitUntil("expired download removed", () -> DownloadedMediaUtil.getDownload("vod-1") == null
                && AppDatabaseProvider.provideDownloadDataSource().getDownload("vod-1") == null);
        waitUntil("row gone", () -> list.getAdapter().getItemCount() == 0);
        // An emptied list leaves the downloads screen open rather than finishing it.
        assertFalse(downloads.isFinishing());
    }
}
