package app.util

import adconfig.AdConfig
import app.ads.interstitial.AdMobInterstitial

/** The interstitial configs in priority order (first = highest) and a loader for each. */
class AdapterFactory(val configs: List<AdConfig>, private val appHarbrEnabled: Boolean) {
    val priorityNames: List<String>
        get() = configs.map { it.name }

    /** Throws IllegalArgumentException for a name that is not configured. */
    fun create(name: String): AdMobInterstitial {
        val config = configs.firstOrNull { it.name == name }
            ?: throw IllegalArgumentException("No interstitial configured for $name")
        return AdMobInterstitial(config, appHarbrEnabled)
    }
}
