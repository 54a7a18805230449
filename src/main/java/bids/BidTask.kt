package bids

import bidding.BidRequest
import bidloaders.BidLoader
import java.util.concurrent.ConcurrentHashMap

/** The loaders of won bids, by request key; a slot's next show takes its loader from here. */
class BidCache {
    @JvmField
    val loaders = ConcurrentHashMap<Any?, Any?>()
}

/** One bid in flight: the request, the loader its ad will come from, and the cache it goes to. */
class BidTask(@JvmField val cache: BidCache, @JvmField val request: BidRequest, @JvmField val loader: BidLoader)
