package com.vungle.ads

/** The events of a Vungle full-screen ad, from load to close. */
interface Q {
    fun onAdLoaded(d: D_2)

    fun onAdStart(d: D_2)

    fun onAdEnd(d: D_2)

    fun onAdClicked(d: D_2)

    fun onAdLeftApplication(d: D_2)

    fun onAdImpression(d: D_2)

    fun onAdFailedToLoad(d: D_2, adError: VungleError)

    fun onAdFailedToPlay(d: D_2, adError: VungleError)
}
