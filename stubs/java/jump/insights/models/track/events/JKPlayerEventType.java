package jump.insights.models.track.events;

/**
 * Stand-in for the jump SDK's player event kinds.
 */
public enum JKPlayerEventType {
    PLAYBACK_STARTED,
    PLAYBACK_PAUSED,
    PLAYBACK_INTERVAL,
    PLAYBACK_TIMESHIFT,
    PLAYBACK_ENDED,
    PLAYBACK_ERROR,
    PLAYER_EXIT
}
