package app.adcache

import app.adformats.LoadedAd
import java.util.concurrent.ConcurrentHashMap

/** Loaded ads by the key of their request; an ad waits here until it is shown. */
class AdCache {
    val loadedAds = ConcurrentHashMap<String, LoadedAd>()

    /** The ad for [key], taken out of the cache; null when none loaded. */
    fun take(key: String): LoadedAd? = loadedAds.remove(key)
}
