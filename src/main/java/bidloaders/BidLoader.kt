package bidloaders

/** Loads the ad a won bid pays for, from its ad unit. */
class BidLoader(@JvmField val adUnitId: String)
