// Stand-in for the PremiumAds AdMob adapter, which is not served here. Only the members the app
// calls; the network never fills (no fill).
package net.premiumads.sdk.admob;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;

/** The PremiumAds interstitial custom event: its mediation callback (g) and loaded ad (f). */
public class PremiumInterstitialAd {
    public MediationInterstitialAdCallback g;
    public InterstitialAd f;
}
