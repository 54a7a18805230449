package stations

import com.facebook.appevents.AppAccessor
import model.Radio
import model.RegionData
import repository.PlayablesRepository

/** Station lists of the user's country for the media browser, read page by page from the backend. */
object StationStore {

    /** The country's stations in the backend's order, at most [limit]. */
    @JvmStatic
    fun topStations(limit: Int): List<Radio> = collect(limit) { page -> PlayablesRepository.stationsByCountry(page = page) }

    /** The country's regions; the ones loaded last while the backend can't be reached. */
    @JvmStatic
    fun regions(): List<RegionData> = AppAccessor.application().c().loadRegions()

    @JvmStatic
    fun hasRegions(): Boolean = regions().isNotEmpty()

    /** The stations of region [regionId], at most [limit]. */
    @JvmStatic
    fun regionStations(limit: Int, regionId: Long): ArrayList<Radio> =
        collect(limit) { page -> PlayablesRepository.stationsByRegion(regionId, page) }

    // A short page is the last one; an unreachable backend gives an empty page and ends the list.
    private fun collect(limit: Int, page: (Int) -> List<Radio>): ArrayList<Radio> {
        val result = ArrayList<Radio>()
        var index = 0
        while (result.size < limit) {
            val items = page(index++)
            result.addAll(items.take(limit - result.size))
            if (items.size < PlayablesRepository.PAGE_SIZE) break
        }
        return result
    }
}
