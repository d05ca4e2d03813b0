package jump.insights.models.contextinformation;

/**
 * Stand-in for the jump SDK's timeshift context: a player context with how far the viewer
 * shifted.
 */
public class JKPlayerContextTimeshift extends JKPlayerEventContext {

    private final int distance;

    public JKPlayerContextTimeshift(Type playerType, JKContextContent contextContent, long currentPlaybackTime,
                                    long totalTime, String contentId, String playbackSession, int distance) {
        super(playerType, contextContent, currentPlaybackTime, totalTime, contentId, playbackSession);
        this.distance = distance;
    }
}
