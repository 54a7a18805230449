package app.zalretix

import android.location.Location

/** What to do with a location that arrived for [context]: hand it to that context's runtime. */
class ContextUpdateAction(private val context: android.content.Context) {
    suspend fun invoke(location: Location) {
        LastLocationFetcher(context).fetch(location)
    }
}
