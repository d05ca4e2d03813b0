/*
 * Checks the floating player. Leaving a playing live channel for another screen moves playback
 * into a mini controller, which pauses with the app in the background, plays again in front, and
 * reopens the full player on a tap. The connectivity test uses the same static setup helper, and
 * both read the player from the ExoPlayer singleton. Start commands sent to the floating service
 * are delivered only when the test host runs them, so each lifecycle change is followed by
 * runStarts.
 */
package com.garrilin.streannott.util;

import android.content.Intent;
import android.view.View;

import com.garrilin.streannott.AppTestBase;
import com.garrilin.streannott.RobolectricHost;
import com.garrilin.streannott.activity.RadioActivity;
import com.garrilin.streannott.activity.players.LivePlayerWithAdsActivity;
import com.garrilin.streannott.model.content.Channel;
import com.garrilin.streannott.storage.user.UserDatabaseProvider;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zalvomex.exo2player.ExoPlayerSingleton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FloatingPlayerServiceTest extends AppTestBase {

    /** Plays the news channel and opens the radios while it plays: the floating player takes over. */
    public static ActivityController<RadioActivity> leaveThePlayingChannel() {
        return leaveThePlaying(UserDatabaseProvider.provideUserServicesDataSource().getChannelById("ch-news"));
    }

    /**
     * Builds the live player for the channel and waits until the singleton plays. It then pauses
     * the player, opens the radio screen and stops the player, in that order, and returns the
     * radio screen's controller for later lifecycle steps.
     */
    private static ActivityController<RadioActivity> leaveThePlaying(Channel channel) {
        ActivityController<LivePlayerWithAdsActivity> player = Robolectric.buildActivity(LivePlayerWithAdsActivity.class,
                LivePlayerWithAdsActivity.getIntent(RuntimeEnvironment.getApplication(), channel)).setup();
        waitUntil("playing", () -> ExoPlayerSingleton.getInstance().isPlaying());
        player.pause();
        // The new screen is set up between pause and stop of the old one, the order Android
        // follows when one activity covers another.
        ActivityController<RadioActivity> radios = Robolectric.buildActivity(RadioActivity.class).setup();
        player.stop();
        // Delivers the start commands that the lifecycle steps above queued for the floating
        // service.
        RobolectricHost.runStarts(FloatingPlayerService.class);
        return radios;
    }

    @Test
    public void theLeftPlayerFloatsInTheMiniControllerPausesInTheBackgroundAndReopens() {
        signIn("anna@streannott.example", "anna-pass-1");
        // the user opens another screen while the channel plays: its mini controller shows the channel
        ActivityController<RadioActivity> radios = leaveThePlayingChannel();
        SimpleExoPlayer exo = ExoPlayerSingleton.getInstance().getPlayer();
        View screen = radios.get().getWindow().getDecorView();
        assertTrue(shows(screen, "Streannott News"));
        assertTrue(exo.getPlayWhenReady());
        // the app goes to the background: the video pauses; in front again it plays on
        radios.pause().stop();
        RobolectricHost.runStarts(FloatingPlayerService.class);
        // Pause and stop of the radio screen send the app to the background; only once runStarts
        // delivers the service's command is the player paused.
        assertFalse(exo.getPlayWhenReady());
        radios.start().resume();
        RobolectricHost.runStarts(FloatingPlayerService.class);
        assertTrue(exo.getPlayWhenReady());
        assertTrue(shows(screen, "Streannott News"));
        // a tap on the mini controller opens the player again
        tap(screen, "Streannott News");
        RobolectricHost.runStarts(FloatingPlayerService.class);
        Intent reopened = nextStarted(LivePlayerWithAdsActivity.class);
        // The reopened player gets fromFloating set and the same channel as a serializable extra.
        assertTrue(reopened.getBooleanExtra("fromFloating", false));
        assertEquals("ch-news", ((Channel) reopened.getSerializableExtra("intentChannel")).getId());
    }

    @Test
    public void aChannelWithoutAnImageFloatsToo() {
        signIn("anna@streannott.example", "anna-pass-1");
        Channel channel = UserDatabaseProvider.provideUserServicesDataSource().getChannelById("ch-news");
        // A null image checks that the mini controller still shows the channel name when there is
        // no picture to load.
        channel.setImage(null);
        View screen = leaveThePlaying(channel).get().getWindow().getDecorView();
        assertTrue(shows(screen, "Streannott News"));
    }
}
