package app.ads

/** Told when an ad finished loading. */
interface AdLoadListener {
    fun onAdLoaded()
}
