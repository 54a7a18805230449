// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk), which is not served here. The app only checks for this full-screen activity
// by type; no ad of this network is ever shown here (no fill).
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

/** A full-screen ad activity of the network. */
public class TTFullScreenVideoActivity extends Activity {
}
