// Stand-in for the HyBid SDK (net.pubnative.lite.sdk), which is not served here. Only the members
// the app calls; HyBid never loads an ad here (no fill).
package net.pubnative.lite.sdk.vpaid;

/** Told when the close button of an ad is tapped. */
public interface CloseButtonListener {
    void onCloseButtonClicked();
}
