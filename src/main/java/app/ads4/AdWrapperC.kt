package app.ads4

import app.ads2.WrappedBannerListener
import app.ads2.WrappedBannerState

/** A banner of another ad network shown through an AdMob view; events go to its listener. */
class AdWrapperC(val listener: WrappedBannerListener, val state: WrappedBannerState)
