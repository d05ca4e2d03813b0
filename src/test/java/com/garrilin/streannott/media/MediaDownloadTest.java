/*
 * Covers film downloads started from the movie toolbar, with Anna signed in on her first profile
 * over Wi-Fi before each test. The tests cover a completed download, a refusal for lack of space,
 * an unreachable server, and a second profile taking over a film that is already downloaded; they
 * read the outcome from the button's state, the download tracker and the download table.
 */
package com.garrilin.streannott.media;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.R;
import com.garrilin.streannott.RobolectricHost;
import com.garrilin.streannott.activity.MainLayoutActivity;
import com.garrilin.streannott.application.AppController;
import com.garrilin.streannott.storage.app.AppDatabaseProvider;
import com.garrilin.streannott.util.SharedPreferencesHelper;
import com.google.android.exoplayer2.offline.Download;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MediaDownloadTest extends AppTestBase {

    @Before
    public void signInOnWifi() {
        signIn("anna@streannott.example", "anna-pass-1");
        SharedPreferencesHelper.putLastLoggedInAccountProfile(SharedPreferencesHelper.getUser().getAccountProfiles().get(0));
        RobolectricHost.connect(ConnectivityManager.TYPE_WIFI);
    }

    @Test
    public void downloadsFilmFromToolbar() {
        Activity main = tapDownload("vod-1");
        awaitDownload("vod-1", Download.STATE_COMPLETED);
        // The toolbar's watcher marks the button done; the row belongs to the user and the profile.
        waitUntil("button marked downloaded", () -> main.findViewById(R.id.downloadMovie).isSelected());
        // Compared as sets, so order does not matter: the row must be linked to exactly the user
        // and the first profile.
        assertEquals(new HashSet<>(Arrays.asList("user-1", "ap-1")), new HashSet<>(AppDatabaseProvider.provideDownloadDataSource().getDownload("vod-1").getDownloadIds()));
    }

    @Test
    public void refusesDownloadWithoutFreeSpace() {
        // 40 MB free, under the 50 MB the check keeps free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4_000_000, 10_000, 10_000);
        Activity main = tapDownload("vod-1");
        waitUntil("insufficient storage message", () -> shows(main.getWindow().getDecorView(), main.getString(R.string.insufficient_storage)));
        // Running the service's pending starts makes sure a download was not merely waiting; the
        // tracker and the table must both be empty afterwards.
        RobolectricHost.runStarts(MediaDownloadService.class);
        assertTrue(AppController.getInstance().getDownloadTracker().getDownloads().isEmpty());
        assertNull(AppDatabaseProvider.provideDownloadDataSource().getDownload("vod-1"));
    }

    @Test
    public void downloadWithTheServerOutOfReachReportsAnError() {
        // The extras make the main screen open the film, whose toolbar holds the download button.
        Activity main = launch(MainLayoutActivity.class, new Intent().putExtra("showMovie", true).putExtra("intentVodId", "vod-1"));
        waitUntil("download button", () -> main.findViewById(R.id.downloadMovie) != null && main.findViewById(R.id.downloadMovie).isShown());
        // the film's address cannot be resolved
        AppController.setServerBaseUrl("http://localhost:1/");
        main.findViewById(R.id.downloadMovie).performClick();
        waitUntil("error message", () -> shows(main.getWindow().getDecorView(), main.getString(R.string.something_went_wrong)));
        // After the error the button is enabled again, so the user can retry.
        assertTrue(main.findViewById(R.id.downloadMovie).isEnabled());
    }

    @Test
    public void theOtherProfileTakesOverTheDownloadedFilm() {
        tapDownload("vod-1");
        awaitDownload("vod-1", Download.STATE_COMPLETED);
        // the film is not yet the other profile's: its tap links the download and marks the button done
        SharedPreferencesHelper.putLastLoggedInAccountProfile(SharedPreferencesHelper.getUser().getAccountProfiles().get(1));
        Activity main = tapDownload("vod-1");
        waitUntil("button marked downloaded", () -> main.findViewById(R.id.downloadMovie).isSelected());
        // The button stays enabled after the takeover, so the film can be used from this profile
        // too.
        assertTrue(main.findViewById(R.id.downloadMovie).isEnabled());
    }
}
