// Stand-in for the Criteo publisher SDK (com.criteo.publisher), which is not served here. Only the
// members the app calls; no Criteo ad is ever loaded (no fill).
package com.criteo.publisher;

/** A Criteo interstitial placement with its listener; a load never fills here. */
public class CriteoInterstitial {
    private final String adUnitId;
    private CriteoInterstitialAdListener listener;

    public CriteoInterstitial(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public CriteoInterstitialAdListener getListener() {
        return listener;
    }

    public void setListener(CriteoInterstitialAdListener listener) {
        this.listener = listener;
    }
}
