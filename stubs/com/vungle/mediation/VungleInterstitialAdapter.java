// Stand-in for the Vungle adapter of Google Mobile Ads mediation (com.vungle.mediation), which is not
// served here. Only the members the app calls; Vungle never fills a request here (no fill).
package com.vungle.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

/** Shows Vungle interstitials for mediation; its events go to the mediation listener. */
public class VungleInterstitialAdapter implements MediationInterstitialAdapter {
    private MediationInterstitialListener mediationInterstitialListener;

    public VungleInterstitialAdapter(MediationInterstitialListener listener) {
        this.mediationInterstitialListener = listener;
    }

    /** The adapter's mediation listener (null once the adapter is destroyed). */
    public static MediationInterstitialListener k(VungleInterstitialAdapter adapter) {
        return adapter.mediationInterstitialListener;
    }
}
