package app.repository

import api.ApiProvider
import app.events.FirstClickTracker
import app.store.ItemStoreConfig
import com.garlano.mytuner.dataprovider.api.ApiSettings
import hometabs.HomeTabsRepository
import model.Radio

/**
 * The stations of a home tab, from the backend: the national top (and the top of the app's own
 * country list) are the most popular stations of the user's country, first page (page 0). A tab type the
 * home screen does not know has no stations. The tabs' first-session clicks are tracked here too.
 */
class TabRepository(private val api: ApiProvider) : FirstClickTracker {
    /** Blocking; throws IOException when the backend can't be reached. */
    fun stations(tabType: String): List<Radio> = when (tabType) {
        HomeTabsRepository.COUNTRY_TOP, HomeTabsRepository.REGIONAL_APP_COUNTRY_TOP ->
            api.stations(ApiSettings.countryCode, null, null, 0, ItemStoreConfig.instance.pageSize).items
        else -> emptyList()
    }
}
