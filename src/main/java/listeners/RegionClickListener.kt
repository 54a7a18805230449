package listeners

import model.RegionData

/** Called with the region whose row was tapped. */
typealias RegionClickListener = (RegionData) -> Unit
