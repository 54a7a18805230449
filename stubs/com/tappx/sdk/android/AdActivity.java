// Stand-in for the Tappx SDK (com.tappx.sdk), which is not served here. Only the members the app
// calls. Tappx never fills a request here (no fill).
package com.tappx.sdk.android;

import android.app.Activity;

/** A full-screen Tappx activity; the app only checks for it by type. */
public class AdActivity extends Activity {
}
