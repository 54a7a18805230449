// Stand-in for the HyBid SDK (net.pubnative.lite.sdk), which is not served here. Only the members
// the app calls; HyBid never loads an ad here (no fill).
package net.pubnative.lite.sdk.interstitial.activity;

import android.app.Activity;

/** A full-screen HyBid activity; the app only checks for it by type. */
public class MraidInterstitialActivity extends Activity {
}
