package de.geo.truth

/** The fused location API could not be used (its Play services classes are missing); the caller falls back. */
class LocationApiException(cause: Throwable) : RuntimeException("Fused location API unavailable: " + cause.message, cause)
