// Stand-in for the HyBid SDK (net.pubnative.lite.sdk), which is not served here. Only the members
// the app calls; HyBid never loads an ad here (no fill).
package net.pubnative.lite.sdk.contentinfo;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The ad feedback view; it hides when its creative cannot expand. */
public class AdFeedbackView extends FrameLayout {
    public AdFeedbackView(Context context) {
        super(context);
    }

    public static void a(AdFeedbackView view) {
        view.setVisibility(View.GONE);
    }
}
