/*
 * Stand-in for Firebase Performance Monitoring's Timer (the library isn't served): a point in
 * time as wall-clock and elapsed-realtime microseconds.
 */
package com.google.firebase.perf.util;

public class Timer {
    private final long wallClockMicros;
    private final long elapsedRealtimeMicros;

    public Timer(long wallClockMicros, long elapsedRealtimeMicros) {
        this.wallClockMicros = wallClockMicros;
        this.elapsedRealtimeMicros = elapsedRealtimeMicros;
    }

    public long getMicros() {
        return wallClockMicros;
    }

    public long getDurationMicros(Timer end) {
        return end.elapsedRealtimeMicros - elapsedRealtimeMicros;
    }
}
