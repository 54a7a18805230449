package com.tordato.beldanex.screens.regions

import model.RegionData

/** Relates the regions of the user's country to each other: finds one by id or by name. */
class LocationRegionsHelper private constructor() {
    fun find(regions: List<RegionData>, id: Long): RegionData? = regions.firstOrNull { it.id == id }

    fun findByName(regions: List<RegionData>, name: String): RegionData? =
        regions.firstOrNull { it.name.equals(name, ignoreCase = true) }

    companion object {
        private val shared by lazy { LocationRegionsHelper() }

        @JvmStatic
        fun getInstance(): LocationRegionsHelper = shared
    }
}
