// Stand-in for the HyBid SDK (net.pubnative.lite.sdk), which is not served here. Only the members
// the app calls; HyBid never loads an ad here (no fill).
package net.pubnative.lite.sdk.views.endcard;

import android.content.Context;
import android.widget.FrameLayout;
import net.pubnative.lite.sdk.vpaid.CloseButtonListener;

/** The end card after a video ad; its close button ends the ad. */
public class HyBidEndCardView extends FrameLayout {
    private CloseButtonListener closeListener;

    public HyBidEndCardView(Context context) {
        super(context);
    }

    /** Wires the close button to the listener. */
    public static void b(HyBidEndCardView view, CloseButtonListener listener) {
        view.closeListener = listener;
        view.setOnClickListener(v -> {
            if (view.closeListener != null) {
                view.closeListener.onCloseButtonClicked();
            }
        });
    }
}
