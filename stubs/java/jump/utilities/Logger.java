package jump.utilities;

import android.util.Log;

/**
 * Stand-in for the jump SDK's logger: writes to the Android log, tagged by SDK section.
 */
public class Logger {

    public enum Section {
        INSIGHTS,
        LIVECONSOLE
    }

    public enum LogType {
        DEBUG,
        PUBLIC
    }

    public static void log(Section section, String message, LogType type) {
        String tag = "Jump-" + section;
        if (type == LogType.PUBLIC) {
            Log.i(tag, message);
        } else {
            Log.d(tag, message);
        }
    }
}
