package jump;

import jump.insights.models.api.JKEvent;
import jump.insights.models.contextinformation.JKPlayerEventContext;
import jump.libs.gson.Gson;
import jump.utilities.Logger;

/**
 * Stand-in for the jump SDK's entry point. The insights service is not here, so tracked events
 * are written to the log as JSON.
 */
public class JumpKit {

    public static class insights {

        public static void track(JKEvent event) {
            Logger.log(Logger.Section.INSIGHTS, "track: " + new Gson().toJson(event), Logger.LogType.DEBUG);
        }

        public static void trackContentToChromecast(JKPlayerEventContext context) {
            Logger.log(Logger.Section.INSIGHTS, "content to Chromecast: " + new Gson().toJson(context), Logger.LogType.DEBUG);
        }
    }
}
