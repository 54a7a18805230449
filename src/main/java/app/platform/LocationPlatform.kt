package app.platform

import android.content.Context
import android.location.LocationManager

/** The platform LocationManager of [context]; null where the device has none. */
class LocationPlatform(val context: Context) {

    val locationManager: LocationManager?
        get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

    /** True if the device has [provider], enabled or not. */
    fun hasProvider(provider: String): Boolean =
        runCatching { locationManager?.allProviders?.contains(provider) == true }.getOrDefault(false)
}
