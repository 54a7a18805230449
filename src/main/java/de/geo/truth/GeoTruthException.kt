package de.geo.truth

/** An error of the location SDK itself; it never reaches the host app. */
class GeoTruthException(message: String, cause: Throwable? = null) : Exception(message, cause)
