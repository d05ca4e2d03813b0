package jump.conversion.network.websocket.models;

/**
 * Stand-in for the jump SDK's socket data: the channel action and its payload.
 */
public class Data {

    private String action;
    private Payload payload;

    public void setAction(String action) {
        this.action = action;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }
}
