package jump.conversion.network.websocket.models;

import java.util.Map;

/**
 * Stand-in for the jump SDK's socket channel identifier: the channel name and its parameters.
 */
public class Identifier {

    private String channel;
    private Map<String, Object> data;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
