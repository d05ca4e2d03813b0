package jump.insights.models.api;

import jump.insights.models.contextinformation.JKPlayerEventContext;
import jump.insights.models.track.events.JKPlayerEventType;

/**
 * Stand-in for the jump SDK's tracked event: what happened, where in the playback, and when.
 */
public class JKEvent {

    private final JKPlayerEventType type;
    private final JKPlayerEventContext context;
    private final long timestamp = System.currentTimeMillis();

    private JKEvent(JKPlayerEventType type, JKPlayerEventContext context) {
        this.type = type;
        this.context = context;
    }

    public static JKEvent newInstance(JKPlayerEventType type, JKPlayerEventContext context) {
        return new JKEvent(type, context);
    }
}
