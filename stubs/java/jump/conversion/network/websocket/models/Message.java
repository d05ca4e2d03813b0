package jump.conversion.network.websocket.models;

/**
 * Stand-in for the jump SDK's live console message: what a visit reports (an experiment shown, a
 * variable, a goal), with the UTC time it happened.
 */
public abstract class Message {

    private final String timestamp;

    Message(String timestamp) {
        this.timestamp = timestamp;
    }
}
