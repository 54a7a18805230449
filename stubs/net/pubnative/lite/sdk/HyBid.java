// Stand-in for the HyBid SDK (net.pubnative.lite.sdk), which is not served here. Only the members
// the app calls; HyBid never loads an ad here (no fill).
package net.pubnative.lite.sdk;

import android.app.Application;

/** SDK-wide settings. */
public final class HyBid {
    private static volatile Boolean atomEnabled;
    private static volatile Application application;

    private HyBid() {
    }

    /** Takes the fetched "atom" setting; null leaves it unknown. */
    public static void a(Boolean enabled) {
        atomEnabled = enabled;
    }

    /** Starts over with the application after the SDK database was reset. */
    public static void c(Application app) {
        application = app;
        atomEnabled = null;
    }
}
