package app.location

/** A location kept in the preferences, and where it came from. */
data class StoredLocation(val latitude: Double, val longitude: Double, val source: LocationSource)
