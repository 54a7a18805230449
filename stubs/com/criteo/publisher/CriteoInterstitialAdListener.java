// Stand-in for the Criteo publisher SDK (com.criteo.publisher), which is not served here.
package com.criteo.publisher;

/** Told when an interstitial placement loads or fails. */
public interface CriteoInterstitialAdListener {
    void onAdReceived(CriteoInterstitial interstitial);

    void onAdFailedToReceive(int code);
}
