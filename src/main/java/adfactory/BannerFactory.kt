package adfactory

import adbanner.BannerAdLoader
import adconfig.AdConfig

/** The banner units in the order they are tried, and a loader for each. */
class BannerFactory(
    private val configs: List<AdConfig>,
    private val appHarbrEnabled: Boolean,
    private val collapsible: Boolean,
) {
    val adUnitIds: List<String>
        get() = configs.map { it.adUnitId }

    /** Throws IllegalArgumentException for a unit id that is not configured. */
    fun create(adUnitId: String): BannerAdLoader {
        val config = configs.firstOrNull { it.adUnitId == adUnitId }
            ?: throw IllegalArgumentException("No banner configured for $adUnitId")
        return BannerAdLoader(config, appHarbrEnabled, collapsible)
    }
}
