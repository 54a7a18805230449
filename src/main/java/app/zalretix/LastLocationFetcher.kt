package app.zalretix

import android.content.Context
import android.location.Location

/**
 * Hands each received location to the runtime of the given context.
 */
class LastLocationFetcher
    (private val context: Context) {
    // Looks up the runtime on each call rather than keeping it.
    suspend fun fetch(location: Location) {
        GtRuntimeProvider.INSTANCE.getRuntime(context).sendLocation(location)
    }
}
