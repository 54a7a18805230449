/*
 * Tries the last known location within the timeout, then falls back to a fresh fix at the given
 * priority. A SecurityException from either call yields null.
 */
package app.zalretix

import android.location.Location
import kotlinx.coroutines.CoroutineScope

class LocationWithTimeout(
    private val repository: LocationRepository,
    private val timeoutMillis: Long,
    private val priority: Int
) {

    suspend fun fetch(scope: CoroutineScope): Location? =
        try {
            repository.getLastLocationSafe(timeoutMillis) ?: repository.getLocation(priority, timeoutMillis)
        }

        catch (e: SecurityException) {  null }
}
