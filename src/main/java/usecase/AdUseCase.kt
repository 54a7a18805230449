package usecase

import adconfig.AdConfig
import adfactory.BannerFactory
import android.app.Application
import app.util.AdapterFactory

/**
 * The app's ad units per format. [unitsFor] reads one format's units (banner, collapsible, mrec,
 * interstitial, native, app_open); refresh() reads them again, and the factories built from these
 * lists see the new units from their next load.
 */
class AdUseCase(
    val application: Application,
    private val unitsFor: (String) -> List<AdConfig>,
    appHarbrEnabled: Boolean,
) {
    private val units = FORMATS.associateWith { ArrayList<AdConfig>(unitsFor(it)) }

    val bannerUnits = BannerFactory(units.getValue("banner"), appHarbrEnabled, false)
    val collapsibleBannerUnits = BannerFactory(units.getValue("collapsible"), appHarbrEnabled, true)
    val mrecUnits = BannerFactory(units.getValue("mrec"), appHarbrEnabled, false)
    val interstitialUnits = AdapterFactory(units.getValue("interstitial"), appHarbrEnabled)
    val nativeUnits: List<AdConfig> = units.getValue("native")
    val appOpenUnits: List<AdConfig> = units.getValue("app_open")

    /** Collapsible banners need units of their own. */
    val supportsCollapsible: Boolean
        get() = units.getValue("collapsible").isNotEmpty()

    fun refresh() {
        for ((format, list) in units) {
            val fresh = unitsFor(format)
            synchronized(list) {
                list.clear()
                list.addAll(fresh)
            }
        }
    }

    private companion object {
        val FORMATS = listOf("banner", "collapsible", "mrec", "interstitial", "native", "app_open")
    }
}
