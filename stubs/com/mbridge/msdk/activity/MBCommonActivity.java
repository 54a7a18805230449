// Stand-in for the Mintegral SDK (com.mbridge.msdk), which is not served here. The app only checks for this full-screen activity
// by type; no ad of this network is ever shown here (no fill).
package com.mbridge.msdk.activity;

import android.app.Activity;

/** A full-screen ad activity of the network. */
public class MBCommonActivity extends Activity {
}
