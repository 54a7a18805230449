// Stand-in for the Criteo publisher SDK (com.criteo.publisher), which is not served here. The app only checks for this full-screen activity
// by type; no ad of this network is ever shown here (no fill).
package com.criteo.publisher.adview;

import android.app.Activity;

/** A full-screen ad activity of the network. */
public class MraidExpandedActivity extends Activity {
}
