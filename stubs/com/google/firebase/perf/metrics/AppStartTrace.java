// Stand-in for Firebase Performance Monitoring's app start trace (com.google.firebase.perf), which is
// not served here. Only the members the app uses: when the first activity was created, and whether
// the trace came too late to measure the UI.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.util.Timer;

public class AppStartTrace {
    public Timer onCreateTime;
    public boolean isTooLateToInitUI;

    /** Notes the first activity's creation; later ones keep the first time. */
    public synchronized void onActivityCreated(long wallClockMicros, long elapsedRealtimeMicros) {
        if (onCreateTime == null && !isTooLateToInitUI) {
            onCreateTime = new Timer(wallClockMicros, elapsedRealtimeMicros);
        }
    }
}
