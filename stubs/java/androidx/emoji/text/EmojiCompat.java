package androidx.emoji.text;

/**
 * Stand-in for androidx.emoji's EmojiCompat: init makes the one instance. Emoji are drawn by the
 * platform's own font here, so there is no emoji data to load and no text to process.
 */
public class EmojiCompat {

    private static volatile EmojiCompat sInstance;

    public static EmojiCompat init(Config config) {
        sInstance = new EmojiCompat();
        return sInstance;
    }

    /** Where the emoji data comes from. */
    public abstract static class Config {
    }
}
