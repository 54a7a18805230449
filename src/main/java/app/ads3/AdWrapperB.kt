package app.ads3

import app.ads2.WrappedBannerListener
import app.ads2.WrappedBannerState

/** A banner of another ad network shown through an AdMob view; events go to its listener. */
class AdWrapperB(val listener: WrappedBannerListener, val state: WrappedBannerState)
