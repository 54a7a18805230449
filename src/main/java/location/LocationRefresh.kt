package location

import android.content.Context
import app.location.LocationUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches a fresh location and stores it (stored locations are broadcast as LOCATION_UPDATED), for
 * screens that launch it once the permission is there. [timeoutMillis] null: the default wait.
 */
class LocationRefresh(private val context: Context, private val timeoutMillis: Long?) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        LocationUtils.fetchLocation(context.applicationContext, timeoutMillis ?: DEFAULT_TIMEOUT_MILLIS)
    }

    private companion object {
        const val DEFAULT_TIMEOUT_MILLIS = 600000L
    }
}
