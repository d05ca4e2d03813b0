package jump.conversion.network.websocket.models;

/**
 * Stand-in for the jump SDK's socket payload: the message sent.
 */
public class Payload {

    private Message message;

    public void setMessage(Message message) {
        this.message = message;
    }
}
