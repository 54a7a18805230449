package hometabs

import android.app.Application
import android.content.Context
import app.events.BroadcastHelper
import app.tabs.MediaRepository
import com.facebook.appevents.AppHelpers
import java.util.Locale

/**
 * The tabs of the home screen. They follow the user's country: the national top and the top of
 * the app's own country list are named after it. A country change rebuilds them and announces
 * HOME_TABS_LOADED, so open tabs reload.
 */
class HomeTabsRepository {

    var application: Application? = null

    @Volatile
    private var builtFor: String? = null

    @Volatile
    private var tabs: List<MediaRepository> = emptyList()

    /** The tabs for the current country, rebuilt when the country changed since the last call. */
    fun tabs(): List<MediaRepository> {
        val country = AppHelpers.countryCode(false)
        if (country != builtFor) {
            val countryName = Locale("", country).getDisplayCountry(Locale.getDefault()).ifBlank { country }
            tabs = listOf(
                MediaRepository(COUNTRY_TOP, countryName),
                MediaRepository(REGIONAL_APP_COUNTRY_TOP, countryName),
            )
            val rebuilt = builtFor != null
            builtFor = country
            if (rebuilt) application?.let { announce(it) }
        }
        return tabs
    }

    /** The tab of the given type, or null when the home screen has no such tab. */
    fun findTab(type: String): MediaRepository? = tabs().firstOrNull { it.type == type }

    private fun announce(context: Context) {
        BroadcastHelper.sendEvent(context, HOME_TABS_LOADED)
    }

    companion object {
        const val COUNTRY_TOP = "COUNTRY_TOP"
        const val REGIONAL_APP_COUNTRY_TOP = "REGIONAL_APP_COUNTRY_TOP"
        const val HOME_TABS_LOADED = "com.garlano.mytuner.events.HOME_TABS_LOADED"
    }
}
