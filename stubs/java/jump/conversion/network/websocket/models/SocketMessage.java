package jump.conversion.network.websocket.models;

/**
 * Stand-in for the jump SDK's socket frame: a command on a channel, with the channel identifier
 * and the data each as a JSON string.
 */
public class SocketMessage {

    private String command;
    private String identifier;
    private String data;

    public void setCommand(String command) {
        this.command = command;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setData(String data) {
        this.data = data;
    }
}
