package com.garrilin.streannott.offline;

import android.net.ConnectivityManager;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.RobolectricHost;
import com.garrilin.streannott.model.reseller.ResellerDTO;
import com.garrilin.streannott.offline.util.DownloadedMediaUtil;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.google.android.exoplayer2.offline.Download;

import org.junit.Test;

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

        ResellerDTO reseller = SharedPreferencesHelper.getFullReseller();
        reseller.setOfflineContentExpirationDays(0);
        SharedPreferencesHelper.putFullReseller(reseller);
        RobolectricHost.runJobs(DownloadTrackerJobService.class);
        waitUntil("expired download removed", () -> DownloadedMediaUtil.getDownload("vod-1") == null
                && AppDatabaseProvider.provideDownloadDataSource().getDownload("vod-1") == null);
    }
}
