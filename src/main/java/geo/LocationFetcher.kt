package geo

import android.content.Context
import app.platform.LocationPlatform
import app.zalretix.LocationRepository
import app.zalretix.NullFusedLocationApi
import com.google.android.gms.location.Priority

/**
 * The app's location reads, through the location SDK's repository. A missing permission or a
 * failing provider comes back as a failed Result; no location at all as a null value.
 */
class LocationFetcher(context: Context) {

    private val repository = repositoryFor(context.applicationContext)

    /** The newest known location that is at most [LAST_LOCATION_MAX_AGE_MILLIS] old. */
    suspend fun getLastLocation(): Result<GeoLocation?> = runCatching {
        repository.getLastLocationSafe(LAST_LOCATION_MAX_AGE_MILLIS)?.let(::GeoLocation)
    }

    /** A known location up to [maxAgeMillis] old, else a fresh fix within [TIMEOUT_MILLIS]. */
    suspend fun getCurrentLocation(maxAgeMillis: Long): Result<GeoLocation?> = runCatching {
        repository.fetchLocation(maxAgeMillis, Priority.PRIORITY_BALANCED_POWER_ACCURACY, TIMEOUT_MILLIS)
            ?.let(::GeoLocation)
    }

    companion object {
        const val LAST_LOCATION_MAX_AGE_MILLIS = 24 * 60 * 60_000L
        const val TIMEOUT_MILLIS = 30_000L

        @Volatile
        private var shared: LocationRepository? = null

        // One repository per process, so its newest-location cache serves every caller.
        private fun repositoryFor(appContext: Context): LocationRepository =
            shared ?: synchronized(this) {
                shared ?: LocationRepository(NullFusedLocationApi(), LocationPlatform(appContext))
                    .also { shared = it }
            }
    }
}
