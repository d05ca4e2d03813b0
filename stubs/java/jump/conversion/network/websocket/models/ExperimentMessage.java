package jump.conversion.network.websocket.models;

/**
 * Stand-in for the jump SDK's "experiment received" message: which variation the visit got.
 */
public class ExperimentMessage extends Message {

    private final String experimentId;
    private final String variationId;

    public ExperimentMessage(String experimentId, String variationId, String timestamp) {
        super(timestamp);
        this.experimentId = experimentId;
        this.variationId = variationId;
    }
}
