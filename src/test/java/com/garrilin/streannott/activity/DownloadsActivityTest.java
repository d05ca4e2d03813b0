/*
 * Follows a download of vod-1 through ExoPlayer's download states, then into the downloads list,
 * offline playback and deletion. RobolectricHost.connect and disconnect switch the network. On
 * mobile data the download stays in STATE_QUEUED until Wi-Fi comes. Before each test, Anna signs
 * in and her first profile is stored as the last logged in.
 */
package com.garrilin.streannott.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.RobolectricHost;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.offline.OfflinePlayerActivity;
import com.garrilin.streannott.offline.util.DownloadedMediaUtil;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadsActivityTest extends AppTestBase {

    @Before
    public void signInWithProfile() {
        signIn("anna@streannott.example", "anna-pass-1");
        SharedPreferencesHelper.putLastLoggedInAccountProfile(SharedPreferencesHelper.getUser().getAccountProfiles().get(0));
    }

    @Test
    public void listFollowsDownloadUntilItPlays() {
        // On mobile data the download waits for Wi-Fi; the list shows it, and its play does nothing yet.
        tapDownload("vod-1");
        awaitDownload("vod-1", Download.STATE_QUEUED);
        DownloadsActivity downloads = launch(DownloadsActivity.class, new Intent());
        View list = downloads.findViewById(R.id.vodsRv);
        waitUntil("row", () -> shows(list, "Open Skies"));
        // Tapping play while the download is only queued starts no activity.
        list.findViewById(R.id.downloadPlay).performClick();
        assertNull(shadowOf(downloads).getNextStartedActivity());

        RobolectricHost.connect(ConnectivityManager.TYPE_WIFI);
        awaitDownload("vod-1", Download.STATE_COMPLETED);
        // The row is rebound when the download state changes, so the click is repeated until it
        // starts an activity instead of being made once on a row that may still show the old
        // state.
        waitUntil("row rebound", () -> { list.findViewById(R.id.downloadPlay).performClick(); return shadowOf(downloads).peekNextStartedActivity() != null; });
        // The offline player gets the download request's URI in the requestUri extra.
        assertEquals(DownloadedMediaUtil.getDownload("vod-1").request.uri.toString(), nextStarted(OfflinePlayerActivity.class).getStringExtra("requestUri"));
    }

    @Test
    public void playsDownloadOffline() {
        RobolectricHost.connect(ConnectivityManager.TYPE_WIFI);
        tapDownload("vod-1");
        awaitDownload("vod-1", Download.STATE_COMPLETED);
        // The network is dropped before the player opens, so playback can only come from the
        // downloaded data.
        RobolectricHost.disconnect();
        OfflinePlayerActivity player = launch(OfflinePlayerActivity.class, OfflinePlayerActivity.createIntent(
                AppController.getInstance(), DownloadedMediaUtil.getDownload("vod-1").request.uri.toString()));
        // The ExoPlayer is taken from the screen's PlayerView, and its STATE_ENDED shows that the
        // media played through.
        Player exo = ((PlayerView) player.findViewById(R.id.playerView)).getPlayer();
        // The three-second download plays from the cache to its end.
        waitUntil("played to the end", () -> exo.getPlaybackState() == Player.STATE_ENDED);
    }

    @Test
    public void deleteRemovesDownload() {
        RobolectricHost.connect(ConnectivityManager.TYPE_WIFI);
        tapDownload("vod-1");
        awaitDownload("vod-1", Download.STATE_COMPLETED);
        DownloadsActivity downloads = launch(DownloadsActivity.class, new Intent());
        waitUntil("row", () -> shows(downloads.findViewById(R.id.vodsRv), "Open Skies"));
        // a double tap: the second lands on the row that is leaving the list
        View delete = downloads.findViewById(R.id.downloadDelete);
        // The empty-list notice must show right after the clicks. Removal from the tracker and the
        // download database is awaited separately below.
        delete.performClick();
        delete.performClick();
        assertTrue(shows(downloads.findViewById(R.id.noContent), downloads.getString(R.string.no_downloads)));
        waitUntil("download removed", () -> AppController.getInstance().getDownloadTracker().getDownloads().isEmpty()
                && AppDatabaseProvider.provideDownloadDataSource().getDownload("vod-1") == null);
    }
}
