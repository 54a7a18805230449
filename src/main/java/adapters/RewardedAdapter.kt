package adapters

/** A rewarded ad of another network shown through AdMob; its full-screen events go to listener. */
class RewardedAdapter(val listener: FullScreenAdListener)
