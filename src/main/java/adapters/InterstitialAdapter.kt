package adapters

/** A interstitial ad of another network shown through AdMob; its full-screen events go to listener. */
class InterstitialAdapter(val listener: FullScreenAdListener)
