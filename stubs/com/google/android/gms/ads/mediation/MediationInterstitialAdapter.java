// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here.
// Only the members the app calls.
package com.google.android.gms.ads.mediation;

/** A network adapter that shows interstitials for mediation. */
public interface MediationInterstitialAdapter {
}
