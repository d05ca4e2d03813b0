package jump.conversion.network.websocket.models;

/**
 * Stand-in for the jump SDK's "visit goal" message: a goal the visit reached.
 */
public class GoalMessage extends Message {

    private final String goal;

    public GoalMessage(String goal, String timestamp) {
        super(timestamp);
        this.goal = goal;
    }
}
