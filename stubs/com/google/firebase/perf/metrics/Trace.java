package com.google.firebase.perf.metrics;

import android.os.Parcel;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Performance's custom trace (the SDK is not served): a named span that measures the
 * time between start() and stop() and logs it, with its attributes; nothing is uploaded.
 */
public class Trace {
    private static final String TAG = "PerfTrace";
    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private final boolean dataOnly;
    private long startedAt = -1L;
    private long durationMs = -1L;

    private Trace(String name) {
        this.name = name;
        this.dataOnly = false;
    }

    public Trace(Parcel parcel, boolean dataOnly) {
        this.dataOnly = dataOnly;
        name = parcel.readString();
        parcel.readMap(attributes, String.class.getClassLoader());
    }

    public static Trace create(String name) {
        return new Trace(name);
    }

    public void start() {
        if (!dataOnly) startedAt = SystemClock.elapsedRealtime();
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

    public String getAttribute(String key) {
        return attributes.get(key);
    }

    /** A trace rebuilt only to carry its data can't be started or stopped. */
    public boolean isDataOnly() {
        return dataOnly;
    }

    /** Milliseconds between start() and stop(), or -1 while the trace is not finished. */
    public long getDurationMs() {
        return durationMs;
    }
}
