package jump.exoplayerextension.services.insights.benchmark;

/**
 * Stand-in for the jump SDK's playback timer: it runs while the player plays (ready, with
 * playWhenReady), and a pause, buffering or end stops it.
 */
public class PlaybackIntervalBenchmark extends IntervalBenchmark {

    public void update(boolean playWhenReady, boolean ready) {
        if (playWhenReady && ready) {
            start();
        } else {
            stop();
        }
    }
}
