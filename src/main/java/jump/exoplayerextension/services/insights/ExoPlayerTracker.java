/*
 * Turns ExoPlayer state callbacks into insights events for one playback session. start registers a
 * listener that reports playback started, paused, ended and error events and flushes measured play
 * time as interval events. stop flushes the interval, reports player exit and removes that
 * listener, so start must run first. Every event context is built from the player's current
 * position and duration plus the content info set through setContextContent. It also carries a
 * session id drawn once per tracker, so a replacement tracker starts a new session.
 */
package jump.exoplayerextension.services.insights;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.UUID;

import jump.JumpKit;
import jump.exoplayerextension.services.insights.benchmark.IntervalBenchmark;
import jump.exoplayerextension.services.insights.benchmark.PlaybackIntervalBenchmark;
import jump.insights.models.api.JKEvent;
import jump.insights.models.contextinformation.JKContextContent;
import jump.insights.models.contextinformation.JKPlayerContextTimeInterval;
import jump.insights.models.contextinformation.JKPlayerContextTimeshift;
import jump.insights.models.contextinformation.JKPlayerEventContext;
import jump.insights.models.track.events.JKPlayerEventType;

/**
 * This is custom tracker used to track all user playback actions.
 */
public class ExoPlayerTracker {

    /**
     * Random per tracker instance and never reassigned, so all events from one tracker share it.
     */
    private String playbackSession = UUID.randomUUID().toString();
    private SimpleExoPlayer player;
    private PlaybackIntervalBenchmark playbackBenchmark;
    private JKContextContent contextContent;
    private PlayerEventListener playerEventListener;

    /**
     * Set on the first ready-and-playing state and never cleared, so playback started is sent at
     * most once per tracker.
     */
    private boolean playbackStarted = false;
    private boolean pauseEnabled = false;
    /**
     * Suppresses repeated ended events until the player reports buffering, idle or ready again.
     */
    private boolean lastEventWasEnded = false;

    private IntervalBenchmark startBenchmark;

    public ExoPlayerTracker(SimpleExoPlayer exoplayer) {
        player = exoplayer;
        playbackBenchmark = new PlaybackIntervalBenchmark();
    }

    /**
     * Starts listening for player events.
     */
    public void start() {
        playerEventListener = new PlayerEventListener();
        player.addListener(playerEventListener);
    }

    /**
     * Stops listening for player events.
     */
    public void stop() {
        // The interval is sent before the exit event, the same order used for pause, end, error
        // and timeshift.
        sendPlaybackIntervalIfNeeded();
        JumpKit.insights.track(JKEvent.newInstance(JKPlayerEventType.PLAYER_EXIT, playerContext()));
        player.removeListener(playerEventListener);
    }

    public void setContextContent(JKContextContent contextContent) {
        this.contextContent = contextContent;
    }

    /**
     * Sends timeshift event
     */
    public void trackTimeshiftEvent(int offset) {
        // The timeshift context is taken before the interval is flushed, and the interval is
        // tracked ahead of the timeshift event.
        JKPlayerContextTimeshift context = playerContextTimeshift(offset);
        JKEvent event = JKEvent.newInstance(JKPlayerEventType.PLAYBACK_TIMESHIFT, context);

        sendPlaybackIntervalIfNeeded();
        JumpKit.insights.track(event);
    }

    /**
     * Tracks sending the current content to Chromecast
     */
    public void sendContentToChromecast() {
        JumpKit.insights.trackContentToChromecast(playerContext());
    }

    /**
     * Creates Timeshift context for this ExoPlayer
     */
    private JKPlayerContextTimeshift playerContextTimeshift(int distance) {
        JKPlayerEventContext playerContext = playerContext();
        return new JKPlayerContextTimeshift(
                playerContext.getPlayerType(),
                contextContent,
                playerContext.getCurrentPlaybackTime(),
                playerContext.getTotalTime(),
                playerContext.getContentId(),
                playerContext.getPlaybackSession(),
                distance);
    }

    /**
     * Creates Playback Interval player context
     */
    private JKPlayerEventContext playerContextTimeInterval() {
        JKPlayerEventContext playerContext = playerContext();
        return new JKPlayerContextTimeInterval(
                playerContext.getPlayerType(),
                contextContent,
                playerContext.getCurrentPlaybackTime(),
                playerContext.getTotalTime(),
                playerContext.getContentId(),
                playerContext.getPlaybackSession(),
                playbackBenchmark.duration());
    }

    /**
     * Creates player context for this ExoPlayer
     *
     * @return player context
     */
    private JKPlayerEventContext playerContext() {
        JKPlayerEventContext.Type type = JKPlayerEventContext.Type.EXOPLAYER;
        // ExoPlayer reports milliseconds; integer division truncates to whole seconds, e.g. 125900
        // ms becomes 125.
        long current = player.getCurrentPosition() / 1000;
        long total = player.getDuration() / 1000;
        // Without content info the context carries a null content id.
        String contentId = contextContent != null ? contextContent.getId() : null;
        return new JKPlayerEventContext(type, contextContent, current, total, contentId, playbackSession);
    }

    /**
     * Sends the playback interval if any playback time was measured
     */
    private void sendPlaybackIntervalIfNeeded() {
        if (playbackBenchmark != null) {
            // The context is built before the zero check, so a zero-length interval is built but
            // discarded without being tracked.
            JKPlayerEventContext context = playerContextTimeInterval();

            if (playbackBenchmark.duration() == 0) {
                return;
            }

            JumpKit.insights.track(JKEvent.newInstance(JKPlayerEventType.PLAYBACK_INTERVAL, context));
        }
    }

    private void sendPlaybackStarted() {
        JKPlayerEventContext context = playerContext();
        JumpKit.insights.track(JKEvent.newInstance(JKPlayerEventType.PLAYBACK_STARTED, context));
    }

    /**
     * Player event listener to catch user interaction
     */
    private class PlayerEventListener implements Player.EventListener {

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // Fires on the first callback that is both READY and playing; a READY callback while
            // paused does not count.
            if (!playbackStarted && playbackState == Player.STATE_READY && playWhenReady) {
                sendPlaybackStarted();
                playbackStarted = true;
            }

            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    lastEventWasEnded = false;
                    sendPlaybackIntervalIfNeeded();
                    break;
                case Player.STATE_ENDED:
                    sendPlaybackIntervalIfNeeded();

                    if (!lastEventWasEnded) {
                        lastEventWasEnded = true;
                        JumpKit.insights.track(JKEvent.newInstance(JKPlayerEventType.PLAYBACK_ENDED, playerContext()));
                    }

                    break;
                case Player.STATE_IDLE:
                    lastEventWasEnded = false;
                    break;
                case Player.STATE_READY:
                    // A pause is reported only after an earlier READY callback armed pauseEnabled.
                    // For example, READY paused right after preparation just arms it, and READY
                    // playing keeps it armed. A later READY paused then reports PLAYBACK_PAUSED
                    // and disarms it until the next READY.
                    if (pauseEnabled && !playWhenReady) {
                        pauseEnabled = false;
                        sendPlaybackIntervalIfNeeded();
                        JumpKit.insights.track(JKEvent.newInstance(JKPlayerEventType.PLAYBACK_PAUSED, playerContext()));
                    } else {
                        pauseEnabled = true;
                    }

                    lastEventWasEnded = false;
                    break;
            }

            // Runs after the switch, so any interval flushed above uses the benchmark's duration
            // from before this state change.
            playbackBenchmark.update(playWhenReady, playbackState == Player.STATE_READY);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            player.getPlaybackError();
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Play time up to the error is reported before the error event.
            sendPlaybackIntervalIfNeeded();
            JumpKit.insights.track(JKEvent.newInstance(JKPlayerEventType.PLAYBACK_ERROR, playerContext()));
        }

        @Override
        public void onSeekProcessed() {

        }
    }
}
