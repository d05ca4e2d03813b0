/*
 * Checks that a download queued on mobile data makes the network-type job post a notification
 * asking for Wi-Fi, and that the job drops that notification once Wi-Fi lets the download
 * complete. The test runs the job by hand through the host at each point, so what it posts
 * reflects the download state at that moment.
 */
package com.garrilin.streannott.network;

import android.app.NotificationManager;
import android.net.ConnectivityManager;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.RobolectricHost;
import com.google.android.exoplayer2.offline.Download;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NetworkTypeServiceTest extends AppTestBase {

    /**
     * The id the test looks up the job's notification by; if the service posts under another id,
     * the first lookup finds nothing.
     */
    private static final int NOTIFICATION_ID = 456456556;

    @Test
    public void asksForWifiWhileDownloadWaits() {
        signIn("anna@streannott.example", "anna-pass-1");
        // On mobile data the download waits for an unmetered network.
        tapDownload("vod-1");
        // The job runs only after the download has reached the queued state, so on its first run
        // it sees a download that is waiting.
        awaitDownload("vod-1", Download.STATE_QUEUED);
        ShadowNotificationManager notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        RobolectricHost.runJobs(NetworkTypeService.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enable_wifi_continue_download),
                shadowOf(notifications.getNotification(NOTIFICATION_ID)).getContentText());

        RobolectricHost.connect(ConnectivityManager.TYPE_WIFI);
        awaitDownload("vod-1", Download.STATE_COMPLETED);
        // The second run comes after completion, so the notification has to be gone once no
        // download waits.
        RobolectricHost.runJobs(NetworkTypeService.class);
        assertNull(notifications.getNotification(NOTIFICATION_ID));
    }
}
