package jump.insights.models.contextinformation;

/**
 * Stand-in for the jump SDK's content info: the content being played.
 */
public class JKContextContent {

    private final String id;

    public JKContextContent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
