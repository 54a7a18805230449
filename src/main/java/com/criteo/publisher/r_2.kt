package com.criteo.publisher

/** How an interstitial is named in logs: its ad unit. */
object r_2 {
    @JvmStatic
    fun a(interstitial: CriteoInterstitial): String = interstitial.adUnitId
}
