package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

/**
 * Stand-in for androidx.emoji's bundled-font config: emoji data that ships with the app.
 */
public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    public BundledEmojiCompatConfig(Context context) {
    }
}
