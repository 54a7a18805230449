// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
// Only the members the app calls. Requests fill with a plain placeholder ad through the listeners
// the code registers; nothing is fetched from a network.
package com.google.ads.mediation.admob;

/** The AdMob network adapter; the app uses its class as the key of AdMob's request extras. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
