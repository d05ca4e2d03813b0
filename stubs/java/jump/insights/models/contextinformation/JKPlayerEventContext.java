package jump.insights.models.contextinformation;

/**
 * Stand-in for the jump SDK's player context: the player, the content and the playback position
 * (seconds) when an event happened.
 */
public class JKPlayerEventContext {

    public enum Type {
        EXOPLAYER
    }

    private final Type playerType;
    private final JKContextContent contextContent;
    private final long currentPlaybackTime;
    private final long totalTime;
    private final String contentId;
    private final String playbackSession;

    public JKPlayerEventContext(Type playerType, JKContextContent contextContent, long currentPlaybackTime,
                                long totalTime, String contentId, String playbackSession) {
        this.playerType = playerType;
        this.contextContent = contextContent;
        this.currentPlaybackTime = currentPlaybackTime;
        this.totalTime = totalTime;
        this.contentId = contentId;
        this.playbackSession = playbackSession;
    }

    public Type getPlayerType() {
        return playerType;
    }

    public long getCurrentPlaybackTime() {
        return currentPlaybackTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public String getContentId() {
        return contentId;
    }

    public String getPlaybackSession() {
        return playbackSession;
    }
}
