package jump.exoplayerextension.services.insights.benchmark;

import android.os.SystemClock;

/**
 * Stand-in for the jump SDK's interval timer: the time since it was started, 0 while stopped.
 */
public class IntervalBenchmark {

    private long mStartMs = -1;

    void start() {
        if (mStartMs < 0) {
            mStartMs = SystemClock.elapsedRealtime();
        }
    }

    void stop() {
        mStartMs = -1;
    }

    /** Milliseconds since start, or 0 while stopped. */
    public long duration() {
        return mStartMs < 0 ? 0 : SystemClock.elapsedRealtime() - mStartMs;
    }
}
