package handlers

import adapters.FullScreenAdListener

/** A interstitial ad of another network shown through AdMob; its full-screen events go to listener. */
class InterstitialHandler(val listener: FullScreenAdListener)
