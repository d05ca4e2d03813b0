package jump.insights.models.contextinformation;

/**
 * Stand-in for the jump SDK's playback interval context: a player context with how long
 * playback ran (milliseconds).
 */
public class JKPlayerContextTimeInterval extends JKPlayerEventContext {

    private final long interval;

    public JKPlayerContextTimeInterval(Type playerType, JKContextContent contextContent, long currentPlaybackTime,
                                       long totalTime, String contentId, String playbackSession, long interval) {
        super(playerType, contextContent, currentPlaybackTime, totalTime, contentId, playbackSession);
        this.interval = interval;
    }
}
