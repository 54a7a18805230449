// Stand-in for Firebase Performance Monitoring (com.google.firebase.perf), which is not served here.
// Only the members the app calls: connections and streams are handed back as they are, without being measured.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    /** Opens the URL's stream, unmeasured. */
    public static java.io.InputStream openStream(java.net.URL url) throws java.io.IOException {
        return url.openStream();
    }

    /** Returns the connection unchanged (no performance trace is recorded). */
    public static Object instrument(Object connection) {
        return connection;
    }
}
