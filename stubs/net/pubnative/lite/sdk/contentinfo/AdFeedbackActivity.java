// Stand-in for the HyBid SDK (net.pubnative.lite.sdk), which is not served here. Only the members
// the app calls; HyBid never loads an ad here (no fill).
package net.pubnative.lite.sdk.contentinfo;

import android.app.Activity;

/** The ad feedback screen; it closes when its creative cannot expand. */
public class AdFeedbackActivity extends Activity {
    public static void a(AdFeedbackActivity activity) {
        activity.finish();
    }
}
