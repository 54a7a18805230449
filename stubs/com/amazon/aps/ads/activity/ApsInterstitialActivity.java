// Stand-in for the Amazon APS SDK (com.amazon.aps), which is not served here. The app only checks for this full-screen activity
// by type; no ad of this network is ever shown here (no fill).
package com.amazon.aps.ads.activity;

import android.app.Activity;

/** A full-screen ad activity of the network. */
public class ApsInterstitialActivity extends Activity {
}
