package app.zalretix

import android.location.Location

/** Hands [location] to the runtime and waits until it has taken it. */
suspend fun GeoTruthApi.sendLocation(location: Location): Any? = onLocation(location)
