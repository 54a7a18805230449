package bidding

/** Hears that a bid came back and its ad is ready to be shown. */
interface BidListener {
    fun onAdLoaded()
}

/** A bid request; [key] names its ad slot in the bid cache. */
class BidRequest(@JvmField val key: String)
