package jump.conversion.network.websocket.models;

/**
 * Stand-in for the jump SDK's "visit variable" message: a named value of the visit.
 */
public class VariableMessage extends Message {

    private final String key;
    private final Object value;

    public VariableMessage(String key, Object value, String timestamp) {
        super(timestamp);
        this.key = key;
        this.value = value;
    }
}
