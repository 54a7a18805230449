package adapters

/** Listener of a full-screen ad that another network shows through AdMob. */
interface FullScreenAdListener {
    fun onAdOpened()
    fun onAdClosed()
    fun onAdClicked()
    fun onAdImpression()
    fun onAdFailedToShow(code: Int, message: String)
}
