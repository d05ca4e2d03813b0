/*
 * Checks how the floating player reacts to connectivity: a lost network pauses the shared
 * ExoPlayer, mobile data keeps it paused, and Wi-Fi lets it play again. The floating player is set
 * up by a helper of the floating-player test, and both tests read the player from the same
 * singleton.
 */
package com.garrilin.streannott.network;

import android.net.ConnectivityManager;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.RobolectricHost;
import com.garrilin.streannott.util.FloatingPlayerServiceTest;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zalvomex.exo2player.ExoPlayerSingleton;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

public class ConnectivityNetworkCallbackTest extends AppTestBase {

    @Test
    public void aLostNetworkPausesTheFloatingPlayerWhichPlaysOnOnlyWhereItMay() {
        signIn("anna@streannott.example", "anna-pass-1");
        FloatingPlayerServiceTest.leaveThePlayingChannel();
        SimpleExoPlayer exo = ExoPlayerSingleton.getInstance().getPlayer();
        RobolectricHost.disconnect();
        waitUntil("paused", () -> !exo.getPlayWhenReady());
        // back on mobile data, which the settings keep from playback, it stays paused; on Wi-Fi it plays on
        RobolectricHost.connect(ConnectivityManager.TYPE_MOBILE);
        // Steps the host a fixed 40 times instead of waiting on a condition, because the check
        // here is that nothing changes; a resume that came after 40 steps would go unnoticed.
        for (int i = 0; i < 40; i++) {
            RobolectricHost.step();
        }
        assertFalse(exo.getPlayWhenReady());
        RobolectricHost.connect(ConnectivityManager.TYPE_WIFI);
        waitUntil("playing on", exo::getPlayWhenReady);
    }
}
