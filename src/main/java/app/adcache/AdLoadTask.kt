package app.adcache

import app.adformats.LoadedAd
import app.ads.AdRequest

/** One ad load: the cache the ad goes to, the request it answers and the ad being loaded. */
class AdLoadTask(val cache: AdCache, val request: AdRequest, val ad: LoadedAd)
