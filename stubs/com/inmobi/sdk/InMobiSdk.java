// Stand-in for the current InMobi SDK API (com.inmobi), which is not served here (the served
// inmobi-ads 7.2.7 is far older; this class takes the place of its namesake). Only the members the
// app calls; InMobi never fills a request here (no fill).
package com.inmobi.sdk;

import java.util.concurrent.atomic.AtomicBoolean;

/** SDK start-up state. */
public final class InMobiSdk {
    private static final AtomicBoolean STARTED = new AtomicBoolean(false);

    private InMobiSdk() {
    }

    public static boolean isSDKInitialized() {
        return STARTED.get();
    }

    /** Marks the start-up done, once. */
    public static void b() {
        STARTED.set(true);
    }

    /** Tells the listener how start-up ended: success when error is null. */
    public static void c(SdkInitializationListener listener, String error) {
        if (listener != null) {
            listener.onInitializationComplete(error == null ? null : new Error(error));
        }
    }
}
