// Stand-in for the Vungle SDK (com.vungle.ads), which is not served here. The app only checks for this full-screen activity
// by type; no ad of this network is ever shown here (no fill).
package com.vungle.ads.internal.ui;

import android.app.Activity;

/** A full-screen ad activity of the network. */
public class VungleActivity extends Activity {
}
