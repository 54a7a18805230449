package usecase

import adconfig.AdConfig
import adfactory.BannerFactory
import android.app.Application
import app.util.AdapterFactory
import com.tordato.beldanex.R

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

    companion object {
        private val FORMATS = listOf("banner", "collapsible", "mrec", "interstitial", "native", "app_open")

        private val UNIT_ARRAYS = mapOf(
            "banner" to R.array.ad_units_banner,
            "interstitial" to R.array.ad_units_interstitial,
            "app_open" to R.array.ad_units_app_open,
        )

        /** The app's units as its resources list them, in the order they are tried; none for other formats. */
        @JvmStatic
        fun unitsFromResources(application: Application): (String) -> List<AdConfig> = { format ->
            UNIT_ARRAYS[format]?.let { application.resources.getStringArray(it) }.orEmpty()
                .mapIndexed { i, unitId -> AdConfig("$format$i", unitId) }
        }
    }
}
