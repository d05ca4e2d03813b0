package jump.exoplayerextension;

import com.google.android.exoplayer2.SimpleExoPlayer;

import jump.exoplayerextension.services.insights.ExoPlayerTracker;
import jump.insights.models.contextinformation.JKContextContent;

/**
 * This class provides access to {@link jump.JumpKit} implementation for ExoPlayer video player
 */
public class JumpKit {

    /**
     * Static holder: one tracker and one content info at a time for the whole process.
     */
    public static class insights {
        private static JKContextContent contextContent;
        private static ExoPlayerTracker exoPlayerTracker;

        /**
         * A non-null player stops the current tracker, if any, starts a new tracker and applies
         * any content info set earlier. A null player stops the current tracker, which sends its
         * exit event, and clears the content info.
         */
        public static void setVideoPlayer(SimpleExoPlayer player) {
            if (player != null) {
                if (exoPlayerTracker != null) {
                    exoPlayerTracker.stop();
                }
                exoPlayerTracker = new ExoPlayerTracker(player);

                if (contextContent != null) {
                    exoPlayerTracker.setContextContent(contextContent);
                }

                exoPlayerTracker.start();
            } else {
                if (exoPlayerTracker != null) {
                    exoPlayerTracker.stop();
                    exoPlayerTracker = null;
                }
                contextContent = null;
            }
        }

        /**
         * May be called before or after setVideoPlayer. It is kept and applied in either order.
         */
        public static void setContentInfo(JKContextContent info) {
            contextContent = info;
            if (exoPlayerTracker != null) {
                exoPlayerTracker.setContextContent(contextContent);
            }
        }

        /**
         * Does nothing while no player is set.
         */
        public static void trackTimeshiftEvent(int distance) {
            if (exoPlayerTracker != null) {
                exoPlayerTracker.trackTimeshiftEvent(distance);
            }
        }

        public static void sendContentToChromecast() {
            if (exoPlayerTracker != null) {
                exoPlayerTracker.sendContentToChromecast();
            }
        }
    }

}
