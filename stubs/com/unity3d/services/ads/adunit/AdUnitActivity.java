// Stand-in for the Unity Ads SDK (com.unity3d.services), which is not served here. The app only checks for this full-screen activity
// by type; no ad of this network is ever shown here (no fill).
package com.unity3d.services.ads.adunit;

import android.app.Activity;

/** A full-screen ad activity of the network. */
public class AdUnitActivity extends Activity {
}
