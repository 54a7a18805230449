/*
 * Stand-in for the Criteo SDK's CriteoInterstitial (not served): an interstitial of an ad unit
 * with its listener. Nothing here loads ads.
 */
package com.criteo.publisher

class CriteoInterstitial(val adUnitId: String) {
    var listener: CriteoInterstitialAdListener? = null
}

interface CriteoInterstitialAdListener {
    fun onAdReceived(interstitial: CriteoInterstitial)
    fun onAdFailedToReceive(code: Int)
}
