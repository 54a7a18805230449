package regions

/** A region of the user's country as the backend lists it. */
typealias Region = model.RegionData
