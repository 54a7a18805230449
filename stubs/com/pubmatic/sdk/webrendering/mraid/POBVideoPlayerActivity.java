// Stand-in for the PubMatic OpenWrap SDK (com.pubmatic.sdk), which is not served here. The app only checks for this full-screen activity
// by type; no ad of this network is ever shown here (no fill).
package com.pubmatic.sdk.webrendering.mraid;

import android.app.Activity;

/** A full-screen ad activity of the network. */
public class POBVideoPlayerActivity extends Activity {
}
