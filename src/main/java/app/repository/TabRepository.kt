package app.repository

import app.events.FirstClickTracker
import com.facebook.appevents.AppHelpers
import hometabs.HomeTabsRepository
import java.io.IOException
import model.Radio
import repository.PlayablesRepository

/**
 * The stations of a home tab, from the backend: the national top (and the top of the app's own
 * country list) are the first page of the user's country's stations (the home country setting). They are stored like every
 * listed station, so a row picked can be played. A tab type the home screen does not know has no
 * stations. The tabs' first-session clicks are tracked here too.
 */
class TabRepository(private val playables: PlayablesRepository) : FirstClickTracker {
    /** Blocking; throws IOException when the backend can't be reached. */
    fun stations(tabType: String): List<Radio> = when (tabType) {
        HomeTabsRepository.COUNTRY_TOP, HomeTabsRepository.REGIONAL_APP_COUNTRY_TOP ->
            playables.getPlayables(AppHelpers.countryCode(false)) ?: throw IOException("backend unreachable")
        else -> emptyList()
    }
}
