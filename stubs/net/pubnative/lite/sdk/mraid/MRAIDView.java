// Stand-in for the HyBid SDK (net.pubnative.lite.sdk), which is not served here. Only the members
// the app calls; HyBid never loads an ad here (no fill).
package net.pubnative.lite.sdk.mraid;

/** An MRAID creative view. */
public class MRAIDView {
    /** Told when an expand request cannot be carried out. */
    public interface OnExpandCreativeFailListener {
        void onExpandFailed();
    }
}
