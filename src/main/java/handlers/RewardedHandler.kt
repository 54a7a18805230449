package handlers

import adapters.FullScreenAdListener

/** A rewarded ad of another network shown through AdMob; its full-screen events go to listener. */
class RewardedHandler(val listener: FullScreenAdListener)
