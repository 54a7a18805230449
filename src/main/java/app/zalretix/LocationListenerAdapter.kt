package app.zalretix

import android.location.Location
import android.location.LocationListener

/** Platform listener that hands each location to [forwarder]. */
class LocationListenerAdapter(private val forwarder: LocationCallbackForwarder) : LocationListener {
    override fun onLocationChanged(location: Location) {
        forwarder(location)
    }

    // Older platforms call these without defaults.
    @Deprecated("platform callback")
    override fun onStatusChanged(provider: String?, status: Int, extras: android.os.Bundle?) = Unit
    override fun onProviderEnabled(provider: String) = Unit
    override fun onProviderDisabled(provider: String) = Unit
}
