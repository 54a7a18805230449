package bridges

import adapters.FullScreenAdListener

/** A interstitial ad of another network shown through AdMob; its full-screen events go to listener. */
class InterstitialBridge(val listener: FullScreenAdListener)
