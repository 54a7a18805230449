package app.ads2

import android.view.View
import android.view.ViewGroup

/** Listener of a banner that an ad-network adapter shows through an AdMob view. */
interface WrappedBannerListener {
    fun onAdClicked()
    fun onAdClosed()
    fun onAdFailedToLoad(code: Int, message: String)
    fun onAdImpression()
    fun onAdLoaded()
    fun onAdOpened()
}

/** Where a wrapped banner is shown: its container and the AdMob view in it. */
class WrappedBannerState(var container: ViewGroup?, var adView: View?)
