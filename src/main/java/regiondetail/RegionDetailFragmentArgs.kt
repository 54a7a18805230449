package regiondetail

/** The region detail's navigation arguments: the region's id and its name (the title). */
data class RegionDetailFragmentArgs(val argRegionId: Long, val argRegionName: String)
