// Stand-in for the Criteo publisher SDK (com.criteo.publisher), which is not served here. Only the
// members the app calls; no Criteo ad is ever loaded (no fill).
package com.criteo.publisher;

/** A Criteo interstitial placement; a load never fills here. */
public class CriteoInterstitial {
    private final String adUnitId;

    public CriteoInterstitial(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
