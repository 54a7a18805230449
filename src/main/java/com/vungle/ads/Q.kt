package com.vungle.ads

/** The events of a Vungle full-screen ad, from load to close. */
interface Q {
    fun onAdLoaded(ad: D_2)

    fun onAdStart(ad: D_2)

    fun onAdEnd(ad: D_2)

    fun onAdClicked(ad: D_2)

    fun onAdLeftApplication(ad: D_2)

    fun onAdImpression(ad: D_2)

    fun onAdFailedToLoad(ad: D_2, adError: VungleError)

    fun onAdFailedToPlay(ad: D_2, adError: VungleError)
}
