package repository

import api.ApiProvider
import model.RegionData
import java.io.IOException

/** Regions of the user's country for the regions screen. */
class RegionsRepository(private val api: ApiProvider) {
    @Volatile
    private var lastLoaded: List<RegionData> = emptyList()

    /** Blocking. When the backend can't be reached the last regions loaded are kept (none at first). */
    fun loadRegions(): List<RegionData> =
        try {
            api.regions().sortedBy { it.name }.also { lastLoaded = it }
        } catch (e: IOException) {
            lastLoaded
        }
}
