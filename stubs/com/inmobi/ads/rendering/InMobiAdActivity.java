// Stand-in for the current InMobi SDK API (com.inmobi), which is not served here (the served
// inmobi-ads 7.2.7 is far older; this class takes the place of its namesake). Only the members the
// app calls; InMobi never fills a request here (no fill).
package com.inmobi.ads.rendering;

import android.app.Activity;

/** The full-screen InMobi activity; the app only checks for it by type. */
public class InMobiAdActivity extends Activity {
}
