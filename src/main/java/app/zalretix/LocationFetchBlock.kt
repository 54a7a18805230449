package app.zalretix

import android.location.Location
import kotlinx.coroutines.CoroutineScope

/** A recent enough last location, or else a current one. */
internal class LocationFetchBlock(
    private val repository: LocationRepository,
    private val maxAge: Long,
    private val priority: Int,
) : suspend (CoroutineScope) -> Location? {
    override suspend fun invoke(scope: CoroutineScope): Location? =
        repository.getLastLocationSafe(maxAge) ?: repository.getLocation(priority, maxAge)
}
