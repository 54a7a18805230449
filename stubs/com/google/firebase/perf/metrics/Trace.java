package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

/**
 * Stand-in for Firebase Performance's custom trace (the SDK is not served): measures the time
 * between start() and stop() and logs it; nothing is uploaded.
 */
public class Trace {
    private static final String TAG = "PerfTrace";
    private final String name;
    private long startedAt = -1L;
    private long durationMs = -1L;

    private Trace(String name) {
        this.name = name;
    }

    public static Trace create(String name) {
        return new Trace(name);
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    /** Ends the trace; a trace that was never started (or already stopped) records nothing. */
    public void stop() {
        if (startedAt < 0L || durationMs >= 0L) return;
        durationMs = SystemClock.elapsedRealtime() - startedAt;
        Log.d(TAG, name + " took " + durationMs + " ms");
    }

    public String getName() {
        return name;
    }

    /** Milliseconds between start() and stop(), or -1 while the trace is not finished. */
    public long getDurationMs() {
        return durationMs;
    }
}
