// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
// Only the members the app calls. Requests fill with a plain placeholder ad through the listeners
// the code registers; nothing is fetched from a network.
package com.google.android.gms.ads;

import android.app.Activity;

/** The activity full-screen ads run in; the app only checks for it by type. */
public class AdActivity extends Activity {
}
