// Stand-in for the Criteo publisher SDK (com.criteo.publisher), which is not served here. Only the
// members the app calls; no Criteo ad is ever loaded (no fill).
package com.criteo.publisher.advancednative;

/** Events of a native ad; every method does nothing unless overridden. */
public abstract class CriteoNativeAdListener {
    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
