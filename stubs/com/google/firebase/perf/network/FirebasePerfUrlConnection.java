// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf), which is not served here.
// Only the member the app calls: connections are handed back as they are, without being measured.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    /** Returns the connection unchanged (no performance trace is recorded). */
    public static Object instrument(Object connection) {
        return connection;
    }
}
