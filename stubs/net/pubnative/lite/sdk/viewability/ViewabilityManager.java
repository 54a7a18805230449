// Stand-in for the HyBid SDK (net.pubnative.lite.sdk), which is not served here. Only the members
// the app calls; HyBid never loads an ad here (no fill).
package net.pubnative.lite.sdk.viewability;

import android.app.Application;

/** Measures whether ads are seen; it starts once with the application. */
public class ViewabilityManager {
    private Application application;

    public boolean isInitialized() {
        return application != null;
    }

    public static void a(ViewabilityManager manager, Application application) {
        if (manager != null && manager.application == null) {
            manager.application = application;
        }
    }
}
